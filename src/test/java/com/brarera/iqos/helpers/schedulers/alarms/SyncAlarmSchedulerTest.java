/*
 * Checks that SyncAlarmScheduler.setAlarm keeps a single repeating alarm. Two schedulers calling
 * it leave one alarm with a half-day interval whose intent targets SyncAlarmReceiver.
 */
package com.brarera.iqos.helpers.schedulers.alarms;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncAlarmSchedulerTest {

    @Test
    public void alarmRepeatsTheSyncTwiceADay() {
        Application app = RuntimeEnvironment.getApplication();

        new SyncAlarmScheduler(app).setAlarm();
        // The second call comes from a new instance, so the count of one shows that repeated
        // setAlarm calls do not stack alarms, even without state held in the scheduler object.
        new SyncAlarmScheduler(app).setAlarm();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HALF_DAY, alarm.getIntervalMs());
        assertEquals(SyncAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
