package com.brarera.iqos.helpers.schedulers;

import android.content.Context;

import com.brarera.iqos.helpers.webservices.requests.DeviceStatusCallback;
import com.brarera.iqos.helpers.webservices.requests.DeviceStatusRequest;
import com.brarera.iqos.helpers.preferences.AppPreferences;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * This class uses ExecutorService to schedule device/product statuses synchronization service.
 * Device status synchronization is initiated only if user is logged on, no other sync is in
 * progress and the last successful sync is not too recent. The poll is rescheduled after every
 * run, using the interval given in hours (1 hour unless specified otherwise).
 */

public class ProductStatusScheduler {

    private ScheduledExecutorService executor;
    private static final Double MIN_SYNC_INTERVAL = 60 * 60.0;
    // Default poll interval: 3600 seconds
    private static Double intervalSeconds = 3600.0;
    private Context context;
    // Time of the last successful sync
    private static Long lastSyncMillis = 0L;
    private static boolean syncInProgress = false;

    public ProductStatusScheduler(Context appContext, Double hours){
        // Specified value is in hours, the interval is in seconds
        if (hours != null && hours >= 0) {intervalSeconds = hours * 60 * 60;}
        this.context = appContext;
    }

    private class StatusPollTask implements Runnable {
        @Override
        public void run() {
            if (isLoggedIn()) {
                if (syncInProgress ||
                        System.currentTimeMillis() - lastSyncMillis < MIN_SYNC_INTERVAL * 1000) {
                        // We either have sync in progress or the last sync
                        // is too recent to allow execution
                        scheduleNext();
                        // Returns after rescheduling, so the scheduleNext at the end of run does
                        // not queue a second task.
                        return;
                }
                syncInProgress = true;
                DeviceStatusRequest deviceStatusRequest = new DeviceStatusRequest(new DeviceStatusCallback() {
                    @Override
                    public void onSuccess(String response, int requestCode) {
                        super.onSuccess(response, requestCode);
                        // mark time of sync finish
                        syncInProgress = false;
                        lastSyncMillis = System.currentTimeMillis();
                    }

                    @Override
                    public void onError(String errorMsg, int errorCode) {
                        super.onError(errorMsg, errorCode);
                        // Cleared in all three callbacks, so a failed request does not block later
                        // polls.
                        syncInProgress = false;
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        super.onFailure(exception);
                        syncInProgress = false;
                    }
                }, context);

                deviceStatusRequest.execute();
            }
            // Reached whether or not the user is logged in, so polling continues while logged out.
            scheduleNext();
        }

        private boolean isLoggedIn() {
            return AppPreferences.getInstance().getAuthToken() != null;
        }

    }

    /**
     * Does nothing without a context. Each call queues one more run on a single thread, so runs
     * never overlap.
     */
    public void scheduleNext() {
        if (context != null) {
                StatusPollTask task = new StatusPollTask();
                if (executor == null) executor = Executors.newSingleThreadScheduledExecutor();
                executor.schedule(task, intervalSeconds.longValue(), TimeUnit.SECONDS);
        }
    }
}
