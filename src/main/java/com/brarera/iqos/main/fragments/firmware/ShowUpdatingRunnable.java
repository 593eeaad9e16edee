/*
 * Puts the screen into the updating state when the device reports that the update has started. It
 * replaces the "Preparing..." message and sets the percentage text to "0%". The bar itself is left
 * unchanged.
 */
package com.brarera.iqos.main.fragments.firmware;

final class ShowUpdatingRunnable implements Runnable {

    private final UpdateProgressListener owner;

    private ShowUpdatingRunnable(UpdateProgressListener owner) {
        this.owner = owner;
    }

    public static Runnable create(UpdateProgressListener owner) {
        return new ShowUpdatingRunnable(owner);
    }

    @Override
    public void run() {
        owner.presenter.getView().getProgressMessageView().setTextSaveStyle("Updating firmware...");
        owner.presenter.getView().getProgressPercentageView().setTextSaveStyle("0%");
    }
}
