/*
 * Schedules a non-repeating job with a minimum delay and a required network. The job's run calls
 * DeviceRegistrationScheduler.refreshStatuses and returns at once. Scheduling again under the
 * fixed id replaces a pending run, so at most one refresh waits at a time.
 */
package com.brarera.iqos.helpers.schedulers;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

/**
 * One-shot job that runs DeviceRegistrationScheduler.refreshStatuses after the given delay, on a
 * network connection. The scheduler schedules the next run itself.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class UpdateConsumerProductsStatusesJobService extends JobService {

    /**
     * Fixed id shared by every schedule call, different from the 1001 of AppStartJobService.
     */
    static final int JOB_ID = 1002;

    public static void schedule(Context context, long delayMs) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            // The delay is only a minimum. The job may start later, and never before some network
            // connection is available.
            JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, UpdateConsumerProductsStatusesJobService.class))
                    .setMinimumLatency(delayMs)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build();
            scheduler.schedule(job);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Uses the application context so the scheduler singleton does not hold on to this
        // service.
        DeviceRegistrationScheduler.getInstance(getApplicationContext()).refreshStatuses();
        // The request runs on its own; the job is done once it is sent.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // No reschedule on stop. The next refresh comes only from a new schedule call.
        return false;
    }
}
