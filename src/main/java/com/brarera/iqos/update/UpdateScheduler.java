/*
 * Repeats a refresh of the main activity's data at a fixed interval on a given looper and calls an
 * optional listener after each refresh. start posts the first run one interval later, each run
 * reposts itself, and stop removes the pending run and drops the listener.
 */
package com.brarera.iqos.update;

import android.os.Handler;
import android.os.Looper;

import com.brarera.iqos.main.activities.main.GlobalActivity;

import java.util.concurrent.TimeUnit;

/**
 * Refreshes the main screen's data every interval (in minutes) while it runs, and tells the
 * listener each time.
 */
public class UpdateScheduler {

    public interface UpdateListener {
        void onLoadingDone();
    }

    private final GlobalActivity activity;
    private final long intervalMs;
    private Handler handler;
    private UpdateListener listener;

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            activity.refreshDataManager();
            if (listener != null) {
                listener.onLoadingDone();
            }
            // Reposting from inside run keeps the cycle going until stop removes it; an interval
            // of 0 minutes reposts with no delay.
            handler.postDelayed(this, intervalMs);
        }
    };

    public UpdateScheduler(GlobalActivity activity, int intervalMinutes) {
        this.activity = activity;
        this.intervalMs = TimeUnit.MINUTES.toMillis(intervalMinutes);
    }

    public void start(Looper looper, UpdateListener listener) {
        this.listener = listener;
        // The refresh and the listener run on this looper's thread, so the main looper keeps them
        // on the UI thread.
        handler = new Handler(looper);
        handler.postDelayed(update, intervalMs);
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(update);
        }
        listener = null;
    }
}
