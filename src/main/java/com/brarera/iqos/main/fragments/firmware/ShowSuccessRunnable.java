/*
 * Switches the update screen to its finished state on the UI thread: the success message, a full
 * bar, "100%" and a visible close button. The values are set directly, so the screen shows
 * completion even when the last progress event reported less.
 */
package com.brarera.iqos.main.fragments.firmware;

import android.view.View;

final class ShowSuccessRunnable implements Runnable {

    private final UpdateProgressListener owner;

    private ShowSuccessRunnable(UpdateProgressListener owner) {
        this.owner = owner;
    }

    public static Runnable create(UpdateProgressListener owner) {
        return new ShowSuccessRunnable(owner);
    }

    @Override
    public void run() {
        owner.presenter.getView().getProgressMessageView().setTextSaveStyle("Firmware updated successfully!\nPlease re-insert the holder.");
        owner.presenter.getView().getProgressBar().setProgress(100);
        owner.presenter.getView().getProgressPercentageView().setTextSaveStyle("100%");
        owner.presenter.getView().getCloseButton().setVisibility(View.VISIBLE);
    }
}
