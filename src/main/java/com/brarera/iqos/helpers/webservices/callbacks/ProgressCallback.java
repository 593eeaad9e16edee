/*
 * Drives a progress popup for a download from DownloadProgressListener events. onSizeKnown stores
 * the total and replaces the popup with one whose maximum is 100. onProgress pushes percentage
 * changes to it through one reused runnable. onDownloadFinished hands off to
 * ProgressPopupRefresher, which swaps in the content popup and calls showProgressPopup. All popup
 * work is posted to the activity's UI thread.
 */
package com.brarera.iqos.helpers.webservices.callbacks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.obdefen.support.webservices.DownloadProgressListener;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.popup.dialog.MaxPopupFragment;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;

public abstract class ProgressCallback extends BaseWebServiceCallback implements DownloadProgressListener {

    static final String logTag2 = ProgressCallback.class.getSimpleName();

    final Activity activity;
    /**
     * Replaced by ProgressPopupRunnable and by ProgressPopupRefresher, which reads and writes it
     * directly along with activity through package access.
     */
    protected NoAnimationPopupFragment progressPopup;

    private long totalBytes;

    private ProgressUpdateRunnable progressUpdater;

    protected ProgressCallback(Activity activity, NoAnimationPopupFragment popup) {
        this.activity = activity;
        this.progressPopup = popup;
        progressUpdater = new ProgressUpdateRunnable();
    }

    @Override
    public void onSizeKnown(long size) {
        this.totalBytes = size;
        activity.runOnUiThread(new ProgressPopupRunnable(100));
        FileLogger.logDebug("Progress", "Size: " + size);
    }

    @Override
    public void onProgress(long cur) {
        // Example: totalBytes 2000 and cur 500 give (int)(0.25 * 100) = 25; onSizeKnown must run
        // first so that totalBytes is set.
        int percent = (int) ((float) cur / this.totalBytes * 100);
        // Posts only when the whole percentage changes, so many small chunks do not flood the UI
        // thread.
        if (percent != progressUpdater.getProgress()) {
            progressUpdater.setProgress(percent);
            // The same runnable is posted each time, so a queued run shows the latest percentage
            // rather than the one current when it was posted.
            activity.runOnUiThread(progressUpdater);
        }
    }

    protected abstract void showProgressPopup(NoAnimationPopupFragment progressPopup);

    @Override
    public void onDownloadFinished() {
        activity.runOnUiThread(ProgressPopupRefresher.create(this));
    }

    /**
     * Dismisses any current popup and shows a MaxPopupFragment built with the given value, which
     * is 100 when called from onSizeKnown.
     */
    private class ProgressPopupRunnable implements Runnable {
        private final int progress;

        ProgressPopupRunnable(int progress) {
            this.progress = progress;
        }

        @Override
        public void run() {
            if (progressPopup != null) {
                progressPopup.dismissSafely();
            }
            Log.d("mProgressPopup", "dismissIfPossible");
            progressPopup = MaxPopupFragment.newMaxInstance("UPDATING_CONFIG_PROGRESS_POPUP", progress);
            progressPopup.showIn(activity);
        }
    }

    private class ProgressUpdateRunnable implements Runnable {
        private int progress;

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        @Override
        public void run() {
            // Updates only while the popup shows as a dialog; the cast expects that dialog to be a
            // ProgressDialog.
            if (progressPopup != null && progressPopup.getShowsDialog()) {
                ProgressDialog dialog = (ProgressDialog) progressPopup.getDialog();
                if (dialog != null) {
                    dialog.setProgress(progress);
                }
                Log.v("mProgressPopup", "setProgress");
            }
        }
    }
}
