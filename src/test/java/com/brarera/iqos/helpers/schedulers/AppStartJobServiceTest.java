/*
 * Checks that AppStartJobService.schedule is idempotent. After two calls there is exactly one
 * pending job, held under JOB_ID, that targets the service, repeats, and is persisted so that it
 * survives a reboot.
 */
package com.brarera.iqos.helpers.schedulers;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStartJobServiceTest {

    @Test
    public void scheduleKeepsOnePeriodicJobAcrossReboots() {
        Application app = RuntimeEnvironment.getApplication();

        AppStartJobService.schedule(app);
        // A second call would leave two jobs if schedule neither replaced nor skipped a job
        // already held under the same id.
        AppStartJobService.schedule(app);

        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, jobs.getAllPendingJobs().size());
        JobInfo job = jobs.getPendingJob(AppStartJobService.JOB_ID);
        assertEquals(AppStartJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        assertTrue(job.isPersisted());
    }
}
