/*
 * Receives DeviceUpdater events and splits each one into a view update posted to the UI thread and
 * a notification sent with the activity. Only onProgress keeps state: repeated equal values are
 * dropped, so the screen and the notification change only when the percentage does.
 */
package com.brarera.iqos.main.fragments.firmware;

import android.view.View;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.reader.device.DeviceUpdater;

class UpdateProgressListener implements DeviceUpdater.ProgressListener {

    /**
     * Package-visible so the runnables created here can reach the view through it.
     */
    final FirmwareUpdatePresenter presenter;
    /**
     * Starts at -1 so the first report, even 0, counts as a change.
     */
    private int lastProgress = -1;

    UpdateProgressListener(FirmwareUpdatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onProgress(int progress) {
        // For example, reports of 10, 10 and 11 give two updates, one for 10 and one for 11.
        if (lastProgress != progress) {
            presenter.runOnUiThread(SetProgressRunnable.create(this, progress));
            presenter.withActivity(ProgressNotifier.create(progress));
        }
        lastProgress = progress;
    }

    @Override
    public void onError(String message, int code) {
        // The error is shown, and the close button and back navigation are given back.
        presenter.runOnUiThread(() -> {
            presenter.getView().getProgressMessageView().setTextSaveStyle(message);
            presenter.getView().getCloseButton().setVisibility(View.VISIBLE);
        });
        // No notification is posted on error, so the last progress notification stays. Only the
        // lock is released, through the activity.
        presenter.withActivity(activity -> {
            if (activity instanceof GlobalActivity) {
                ((GlobalActivity) activity).setBackNavigationLocked(false);
            }
        });
    }

    @Override
    public void onStarted() {
        presenter.runOnUiThread(ShowUpdatingRunnable.create(this));
        presenter.withActivity(UpdatingNotifier.getInstance());
    }

    @Override
    public void onFinished() {
        presenter.runOnUiThread(ShowSuccessRunnable.create(this));
        presenter.withActivity(SuccessNotifier.getInstance());
    }

}
