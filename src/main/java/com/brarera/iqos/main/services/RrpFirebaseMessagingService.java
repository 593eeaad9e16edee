/*
 * Turns incoming Firebase data messages into system notifications, but only when PIN login is
 * ready and notifications are enabled in AppPreferences. The data payload supplies the title, the
 * body, an entity id passed to GlobalActivity as the content_id extra, and a SendTS timestamp; a
 * notification is posted only if that timestamp parses. Each posted notification gets an id from
 * DevicePreferences, and a ScheduledNotification record of id, date and tag is stored there as
 * JSON before the notification is shown.
 */
package com.brarera.iqos.main.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.store.PMIAPPM05400.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class RrpFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = RrpFirebaseMessagingService.class.getSimpleName();
    public static final String CHANNEL_ID = "com.brarera.iqos.PUSH_NOTIFICATION_CHANNEL_ID";
    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    /**
     * Locale.US keeps parsing of the numeric pattern independent of the device locale; the
     * formatter is static and shared by every call.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.US);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (AppPreferences.getInstance().isPinLoginReady()) {
            showNotification(remoteMessage);
        }
    }

    private void showNotification(RemoteMessage remoteMessage) {
        if (AppPreferences.getInstance().isNotificationEnabled()) {
            String dateString = null;

            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

            final Intent intent = new Intent(this, GlobalActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // With an empty data payload dateString stays null, so the builder is never configured
            // and nothing is posted.
            if (remoteMessage.getData().size() > 0) {
                final Map<String, String> data = remoteMessage.getData();

                // Missing keys give null from the map; a missing SendTS likewise means no
                // notification is posted.
                dateString = data.get("SendTS");
                intent.putExtra("content_id", data.get("EntityID"));

                String notificationTitle = data.get("NotificationTitle");
                String notificationBody = data.get("NotificationBody");

                notificationBuilder.setSmallIcon(R.drawable.notification)
                        .setTicker(notificationTitle)
                        .setLights(Color.BLUE, 300, 300)
                        .setAutoCancel(true).setDefaults(3)
                        .setContentTitle(notificationTitle)
                        .setContentText(notificationBody)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .setBigContentTitle(notificationTitle)
                                .bigText(notificationBody));
            }

            if (dateString != null) {
                Date date = null;
                try {
                    date = dateFormat.parse(dateString);
                } catch (ParseException e) {
                    Log.e(TAG, "Wrong notification date format");
                }

                // A ParseException leaves date null, which also drops the notification after
                // logging.
                if (date != null) {
                    int notificationId = DevicePreferences.getInstance().nextNotificationId();

                    // The opened activity is placed on a synthesized back stack built from
                    // GlobalActivity's declared parent activities.
                    final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addParentStack(GlobalActivity.class);
                    stackBuilder.addNextIntent(intent);
                    // Using the notification id as the request code gives each notification its
                    // own PendingIntent; with a shared code, FLAG_UPDATE_CURRENT would overwrite
                    // the content_id extra of earlier notifications.
                    notificationBuilder.setContentIntent(stackBuilder
                            .getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT));

                    Notification notification = notificationBuilder.build();

                    NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

                    // Tagged with TAG, the same tag passed to notify, so the stored id and tag
                    // pair identifies the posted notification.
                    ScheduledNotification scheduledNotification = new ScheduledNotification(notificationId, date, TAG);
                    DevicePreferences.getInstance().addShowedNotification(GsonInstrumentation.toJson(new Gson(), scheduledNotification));
                    manager.notify(TAG, notificationId, notification);
                }
            }
        }
    }

    /**
     * Record of a shown notification, serialised with Gson under the keys id, notificationDate and
     * tag; instances are created only within this package.
     */
    public static class ScheduledNotification {

        @SerializedName("id")
        private int notificationId;

        @SerializedName("notificationDate")
        private Date notificationDate;

        @SerializedName("tag")
        private String tag;

        ScheduledNotification(int notificationId, Date notificationDate, String tag) {
            this.notificationId = notificationId;
            this.notificationDate = notificationDate;
            this.tag = tag;
        }

        public int getNotificationId() {
            return notificationId;
        }

        public Date getNotificationDate() {
            return notificationDate;
        }

        public String getTag() {
            return tag;
        }
    }

}
