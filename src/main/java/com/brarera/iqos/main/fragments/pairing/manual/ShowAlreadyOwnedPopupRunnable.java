/*
 * Shows a prepared text popup in the given activity when run. showAlreadyOwnedPopup posts it
 * through runOnUiThread, so the popup opens on the UI thread whatever thread made the call.
 */
package com.brarera.iqos.main.fragments.pairing.manual;

import android.app.Activity;

import com.brarera.iqos.helpers.popup.dialog.TextPopupFragment;

final class ShowAlreadyOwnedPopupRunnable implements Runnable {

    private final TextPopupFragment dialog;
    private final Activity activity;

    private ShowAlreadyOwnedPopupRunnable(TextPopupFragment dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    public static Runnable create(TextPopupFragment dialog, Activity activity) {
        return new ShowAlreadyOwnedPopupRunnable(dialog, activity);
    }

    @Override
    public void run() {
        dialog.showIn(activity);
    }
}
