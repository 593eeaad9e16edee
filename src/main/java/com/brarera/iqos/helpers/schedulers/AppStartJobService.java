/*
 * Registers a persisted periodic JobScheduler job that repeats every 15 minutes. Each run checks
 * the login flag and, if set, starts BluetoothLeService, then reports itself finished at once.
 * schedule can be called repeatedly, because the fixed id makes a new schedule replace the old one
 * rather than add a second.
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

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.reader.service.BluetoothLeService;

/**
 * Periodic job, kept across reboots, that starts the Bluetooth service while the user is logged
 * in, so the chargers are reconnected without the app being opened.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AppStartJobService extends JobService {

    /**
     * Fixed id so rescheduling replaces this job. It must stay different from the 1002 used by
     * UpdateConsumerProductsStatusesJobService.
     */
    static final int JOB_ID = 1001;
    /**
     * 15 minutes, the shortest period JobScheduler accepts on newer Android versions.
     */
    private static final long PERIOD_MS = 15 * 60 * 1000L;

    /**
     * Replaces any earlier schedule of this job.
     */
    public static void schedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Without a JobScheduler nothing is scheduled and no error is raised.
        if (scheduler != null) {
            // setPersisted keeps the job across reboots, which requires the RECEIVE_BOOT_COMPLETED
            // permission.
            JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, AppStartJobService.class))
                    .setPeriodic(PERIOD_MS)
                    .setPersisted(true)
                    .build();
            scheduler.schedule(job);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // When logged out the job still runs every period but does nothing.
        if (AppPreferences.getInstance().isPinLoginReady()) {
            BluetoothLeService.start(getApplicationContext());
        }
        // Nothing keeps running for the job once the service is started.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means no reschedule is asked for when the system stops the job, since no work is
        // left running.
        return false;
    }
}
