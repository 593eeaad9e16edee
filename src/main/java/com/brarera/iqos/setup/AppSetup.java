/*
 * Applies start-up settings: an instance built from a context applies the resolved locale to it,
 * and a separate static call registers the push and holder notification channels. The two steps do
 * not depend on each other.
 */
package com.brarera.iqos.setup;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.brarera.iqos.helpers.locale.LocaleManager;
import com.brarera.iqos.main.services.RrpFirebaseMessagingService;

/**
 * Start-up settings of the application, applied once the config is loaded.
 */
public class AppSetup {

    /**
     * Channel of the holder charging notifications (HolderChargingBroadcastReceiver).
     */
    public static final String HOLDER_CHANNEL_ID = "com.brarera.iqos.NOTIFICATION_CHANNEL_ID";

    private final Context context;

    private AppSetup(Context context) {
        this.context = context;
    }

    public static AppSetup from(Context context) {
        return new AppSetup(context);
    }

    /**
     * Applies the resolved language to the application's resources.
     */
    public void apply() {
        // Locale resolution itself is left to LocaleManager; this only applies its result to the
        // stored context.
        LocaleManager.getInstance().applyLocale(context);
    }

    /**
     * From Android O a notification is shown only through a channel, so the push and the holder
     * channels are created here. Creating an existing channel again only updates its name.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void applyPlatformSettings(Context context) {
        // getSystemService may return null; then no channel is created and the call returns
        // quietly.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Both channels use default importance; a notification posted with either id is shown
            // through the matching channel.
            manager.createNotificationChannel(new NotificationChannel(RrpFirebaseMessagingService.CHANNEL_ID,
                    "Push notifications", NotificationManager.IMPORTANCE_DEFAULT));
            manager.createNotificationChannel(new NotificationChannel(HOLDER_CHANNEL_ID,
                    "Holder notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
