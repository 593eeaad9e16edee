/*
 * Posts a notification when a charger reports that a holder is charged, or that a holder ejected
 * or charging timeout happened. onReceive passes through gates in order: the app-wide notification
 * preference, a charger in EXTRA_CHARGER_DEVICE, the stored charger's own notification switch, a
 * non-null action and the per-action flag. Any failed gate logs and returns. showNotification
 * builds the notification with a tap intent into GlobalActivity and a "do not show again" button.
 * That button broadcasts the action and address to DoNotShowNotificationBroadcastReceiver.
 */
package com.brarera.iqos.helpers.broadcastreceivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.store.PMIAPPM05400.R;

public class HolderChargingBroadcastReceiver extends BroadcastReceiver {

    /**
     * Also used as the notification tag, which DoNotShowNotificationBroadcastReceiver cancels by.
     */
    public static final String TAG = HolderChargingBroadcastReceiver.class.getSimpleName();
    public static final String EXTRA_INITIAL_ACTION = "EXTRA_INITIAL_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        final AppPreferences preferences = AppPreferences.getInstance();
        if (!preferences.isNotificationEnabled()) {
            Log.d(TAG, "Notifications are disabled for user");
            return;
        }

        final ChargerDevice chargerDevice = CollectionUtils.castTo(intent.getSerializableExtra("EXTRA_CHARGER_DEVICE"), ChargerDevice.class);

        if (chargerDevice == null) {
            Log.e(TAG, "ChargerDevice is null");
            return;
        }

        // Look up the stored charger matching the received one
        final ChargerDevice device = DeviceManager.getInstance().getChargerForDevice(chargerDevice);

        // From here on, the notification flags are read from the charger DeviceManager returns,
        // not from the copy carried in the intent.
        if (!device.isNotificationEnabled()) {
            Log.d(TAG, "Notifications are disabled for device");
            return;
        }

        final String action = intent.getAction();

        if (action == null){
            Log.e(TAG, "Intent action is null");
            return;
        }

        final String holderNotChargingNotificationTitle;
        final String holderNotChargingNotificationText;

        // An unknown action falls through the switch without a notification. Both timeout actions
        // check isNotifyHolderNotCharging, so a single opt-out silences both.
        switch (action) {
            case "ACTION_HOLDER_EJECTED_TIMEOUT":
                if (device.isNotifyHolderNotCharging()) {
                   holderNotChargingNotificationTitle = ConfigurationManager.getInstance().translate("HOLDER_EJECTED_TIMEOUT_NOTIFICATION_TITLE");
                    holderNotChargingNotificationText = ConfigurationManager.getInstance().translate("HOLDER_EJECTED_TIMEOUT_NOTIFICATION_TEXT");

                    showNotification(context, device, holderNotChargingNotificationTitle, holderNotChargingNotificationText, action);
                }

                break;
            case "ACTION_HOLDER_CHARGING_TIMEOUT":
                if (device.isNotifyHolderNotCharging()) {
                    holderNotChargingNotificationTitle = ConfigurationManager.getInstance().translate("HOLDER_NOT_CHARGING_NOTIFICATION_TITLE");
                    holderNotChargingNotificationText = ConfigurationManager.getInstance().translate("HOLDER_NOT_CHARGING_NOTIFICATION_TEXT");

                    showNotification(context, device, holderNotChargingNotificationTitle, holderNotChargingNotificationText, action);
                }

                break;
            case "ACTION_HOLDER_CHARGED":
                if (device.isNotifyHolderCharged()) {
                    final String holderIsChargedNotificationTitle = ConfigurationManager.getInstance().translate("HOLDER_IS_CHARGED_NOTIFICATION_TITLE");
                    final String holderIsChargedNotificationText = ConfigurationManager.getInstance().translate("HOLDER_IS_CHARGED_NOTIFICATION_TEXT");

                    showNotification(context, device, holderIsChargedNotificationTitle, holderIsChargedNotificationText, action);
                }

                break;
        }
    }

    private void showNotification(final Context context, final Device device, final String contentTitle, final String contentText, final String type) {
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "com.brarera.iqos.NOTIFICATION_CHANNEL_ID");

        final Intent mainActivity = new Intent(context, GlobalActivity.class);
        // The device is passed under the same extra key that onReceive reads, so GlobalActivity
        // receives the charger the notification is about.
        mainActivity.putExtra("EXTRA_CHARGER_DEVICE", device);
        mainActivity.setAction(Intent.ACTION_MAIN);
        mainActivity.addCategory(Intent.CATEGORY_LAUNCHER);
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The back stack is built from GlobalActivity's declared parent activities, so Back from
        // the opened activity follows that hierarchy.
        final TaskStackBuilder resultStackBuilder = TaskStackBuilder.create(context);
        resultStackBuilder.addParentStack(GlobalActivity.class);
        resultStackBuilder.addNextIntent(mainActivity);

        // Request code 0 is used with FLAG_UPDATE_CURRENT. PendingIntents match without regard to
        // extras, so each new notification overwrites the extras of the earlier pending intent
        // rather than creating another one.
        final PendingIntent resultPendingIntent = resultStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent doNotShowNotification = new Intent(context, DoNotShowNotificationBroadcastReceiver.class);
        // These two extras are exactly what DoNotShowNotificationBroadcastReceiver requires to be
        // non-null before it changes anything.
        doNotShowNotification.putExtra(EXTRA_INITIAL_ACTION, type);
        doNotShowNotification.putExtra("address", device.getAddress());

        final NotificationCompat.Action doNotShowAgainAction = new NotificationCompat.Action(
                R.drawable.ic_stat_close,
                ConfigurationManager.getInstance().translate("DO_NOT_SHOW_AGAIN_NOTIFICATION_BUTTON"),
                PendingIntent.getBroadcast(context, 0, doNotShowNotification, PendingIntent.FLAG_UPDATE_CURRENT));

        notificationBuilder
                .setSmallIcon(R.drawable.notification)
                .setTicker((CharSequence) contentTitle)
                .setLights(Color.BLUE, 300, 300)
                .setAutoCancel(true)
                .setDefaults(3)
                .setContentTitle((CharSequence) contentTitle)
                .setContentText((CharSequence) contentText)
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(contentTitle).bigText(contentText))
                .addAction(doNotShowAgainAction)
                .setContentIntent(resultPendingIntent);

        final Notification notification = notificationBuilder.build();

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tag TAG with id 0 means only one holder notification is visible at a time, and a later
        // one of any kind replaces the earlier one.
        notificationManager.notify(TAG, 0, notification);
    }
}
