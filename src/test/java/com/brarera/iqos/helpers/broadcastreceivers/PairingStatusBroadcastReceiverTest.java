/*
 * Checks the pairing-status receiver through the local broadcast bus. An unpaired status must
 * schedule no job. A paired one must schedule exactly one job for the consumer products status
 * service, with a first delay of 30 seconds. RealmHelper is set up before any broadcast, and the
 * JobScheduler is read back to see what the receiver scheduled.
 */
package com.brarera.iqos.helpers.broadcastreceivers;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.RealmHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PairingStatusBroadcastReceiverTest {

    @Test
    public void pairedChargerStartsRegistrationStatusPolling() {
        Application app = RuntimeEnvironment.getApplication();
        RealmHelper.init(app);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // The receiver is registered only for the pairing status action, the same one
        // pairingStatus puts on its intents.
        broadcasts.registerReceiver(new PairingStatusBroadcastReceiver(),
                new IntentFilter(DeviceManager.ACTION_DEVICE_PAIRING_STATUS));
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // Unpairing schedules nothing.
        broadcasts.sendBroadcast(pairingStatus(DeviceManager.STATUS_UNPAIRED));
        // LocalBroadcastManager.sendBroadcast delivers through the main looper, so the receiver
        // runs only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(jobs.getAllPendingJobs().isEmpty());

        broadcasts.sendBroadcast(pairingStatus(DeviceManager.STATUS_PAIRED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, jobs.getAllPendingJobs().size());
        JobInfo job = jobs.getAllPendingJobs().get(0);
        assertEquals("com.brarera.iqos.helpers.schedulers.UpdateConsumerProductsStatusesJobService",
                job.getService().getClassName());
        // The first poll comes after the 30 s starting back-off.
        assertEquals(30000L, job.getMinLatencyMillis());
    }

    /**
     * Every status intent carries the same serial SN1 and code CODE1, so the status is the only
     * thing that differs between the two sends.
     */
    private static Intent pairingStatus(String status) {
        Intent intent = new Intent(DeviceManager.ACTION_DEVICE_PAIRING_STATUS);
        intent.putExtra(DeviceManager.EXTRA_CHARGER_SERIAL, "SN1");
        intent.putExtra(DeviceManager.EXTRA_CHARGER_CODE, "CODE1");
        intent.putExtra(DeviceManager.EXTRA_DEVICE_PAIRING_STATUS, status);
        return intent;
    }
}
