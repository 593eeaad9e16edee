/*
 * Turns a web-service outcome into TaskScheduler flags and always ends by calling scheduleNext().
 * A response marks success and clears the retry and failed flags. An error only requests a retry.
 * An exception marks failure unless it is a ConnectException.
 */
package com.brarera.iqos.helpers.remote.sync;

import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.brarera.iqos.helpers.schedulers.TaskScheduler;

import java.net.ConnectException;

public abstract class SchedulerCallback extends BaseWebServiceCallback {
    private final TaskScheduler scheduler;

    SchedulerCallback(final TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onResponse(final String response, final int statusCode) {
        super.onResponse(response, statusCode);
        scheduler.setSuccess(true);
        scheduler.setRetryNeeded(false);
        scheduler.setFailed(false);
        scheduler.scheduleNext();
    }

    @Override
    public void onError(final String errorResponse, final int errorCode) {
        super.onError(errorResponse, errorCode);
        scheduler.setRetryNeeded(true);
        scheduler.scheduleNext();
    }

    @Override
    public void onException(final Exception exception) {
        super.onException(exception);
        // A ConnectException leaves the failed flag unchanged, so a refused or unreachable
        // connection is not recorded as a failure.
        if (!(exception instanceof ConnectException)) {
            scheduler.setFailed(true);
        }
        scheduler.scheduleNext();
    }
}
