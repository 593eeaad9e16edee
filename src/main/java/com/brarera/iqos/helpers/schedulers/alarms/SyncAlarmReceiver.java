/*
 * When the login flag is set, asks IQOSApplication for a package update and a data sync, passing
 * the application context. Otherwise the broadcast is ignored and the alarm stays set for the next
 * firing.
 */
package com.brarera.iqos.helpers.schedulers.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.application.IQOSApplication;

/**
 * Fired by the SyncAlarmScheduler alarm: runs the start-up syncs again (content package and device
 * registration statuses) while the user is logged in.
 */
public class SyncAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppPreferences.getInstance().isPinLoginReady()) {
            IQOSApplication.requestPackageUpdate();
            // Application context, because the receiver's own context should not be kept beyond
            // onReceive.
            IQOSApplication.scheduleDataSync(context.getApplicationContext());
        }
    }
}
