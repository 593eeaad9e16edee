/*
 * Runs on the UI thread after a download finishes and replaces the callback's progress popup with
 * an UPDATING_CONTENT_PROGRESS_POPUP, then passes it to showProgressPopup. It writes the
 * callback's progressPopup field, so later progress updates reach the new popup.
 */
package com.brarera.iqos.helpers.webservices.callbacks;

import android.app.FragmentManager;
import android.util.Log;

import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;

final class ProgressPopupRefresher implements Runnable {

    private final ProgressCallback progressCallback;

    private ProgressPopupRefresher(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public static Runnable create(ProgressCallback callback) {
        return new ProgressPopupRefresher(callback);
    }

    @Override
    public void run() {
        try {
            final FragmentManager fm = progressCallback.activity.getFragmentManager();
            if (progressCallback.progressPopup != null) {
                progressCallback.progressPopup.dismissSafely();
            }
            progressCallback.progressPopup = NoAnimationPopupFragment.newInstance("UPDATING_CONTENT_PROGRESS_POPUP");
            progressCallback.progressPopup.show(fm, null);
            progressCallback.showProgressPopup(progressCallback.progressPopup);
        } catch (IllegalStateException e) {
            Log.e(ProgressCallback.logTag2, "Can't recreate popup", e);
        }
    }
}
