/*
 * Builds one broadcast PendingIntent for SyncAlarmReceiver and registers it as an inexact 12-hour
 * alarm. The same intent and request code 0 are used every time, so cancel and the new set always
 * refer to the same alarm and repeated calls never stack.
 */
package com.brarera.iqos.helpers.schedulers.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Schedules SyncAlarmReceiver through AlarmManager, twice a day.
 */
public class SyncAlarmScheduler {
    private static final String TAG = SyncAlarmScheduler.class.getSimpleName();
    private Context context;

    public SyncAlarmScheduler(Context context) {
        this.context = context;
    }

    /**
     * Replaces the alarm with one repeating every 12 hours from now.
     */
    public void setAlarm() {
        // Assumes the alarm service is present; the result is not null-checked.
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = createPendingIntent();
        try {
            // Cancels first so any earlier alarm with this PendingIntent is dropped. A failure is
            // only logged, and the new alarm is still set.
            alarmMgr.cancel(alarmIntent);
        } catch (Exception e) {
            Log.e(TAG, "Alarm was not canceled reason:", e);
        }
        long interval = AlarmManager.INTERVAL_HALF_DAY;
        // RTC does not wake a sleeping device, so the alarm fires at the next wake. The first
        // firing is one interval from now, not immediately.
        alarmMgr.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, alarmIntent);
    }

    private PendingIntent createPendingIntent() {
        Intent intent = new Intent(context, SyncAlarmReceiver.class);
        // Equal intents with request code 0 return the same PendingIntent. FLAG_IMMUTABLE is
        // required on newer Android versions.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
