/*
 * Manages one repeating alarm that starts DbCleanerService: setDailyAlarm replaces any earlier
 * alarm and cancelAlarm removes it. Both methods build an equal PendingIntent with request code 0.
 * The alarm manager therefore treats them as the same alarm, which lets a cancel match the alarm
 * that was set.
 */
package com.brarera.iqos.helpers.schedulers.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brarera.iqos.helpers.cleaners.DbCleanerService;

import java.util.Calendar;

public class DbCleanerAlarmScheduler {
    private static final String TAG = DbCleanerAlarmScheduler.class.getSimpleName();
    private Context context;

    public DbCleanerAlarmScheduler(Context context) {
        this.context = context;
    }

    /**
     * Replaces the alarm with a daily one starting at 2 o'clock
     */
    public void setDailyAlarm() {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = createPendingIntent();
        try {
            alarmMgr.cancel(alarmIntent);
        } catch (Exception e) {
            Log.e(TAG, "Alarm was not canceled reason:", e);
        }

        Calendar calendar = Calendar.getInstance();
        // Only the hour changes and the other fields keep the current time; if that moment has
        // already passed today, the alarm fires soon after being set.
        calendar.set(Calendar.HOUR_OF_DAY, 2);

        // RTC does not wake the device, so a trigger while it sleeps is delivered when it next
        // wakes.
        alarmMgr.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
    }

    /**
     * Cancels the alarm
     */
    public void cancelAlarm() {
        PendingIntent pendingIntent = createPendingIntent();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            Log.e(TAG, "Alarm was not canceled reason:", e);
        }
    }

    private PendingIntent createPendingIntent() {
        Intent intent = new Intent(context, DbCleanerService.class);
        // With flags 0, an existing matching PendingIntent is returned instead of a new one.
        return PendingIntent.getService(context, 0, intent, 0);
    }
}
