/*
 * Starts a charger firmware update and reports it both on screen and as a system notification.
 * startUpdate reads the device and the file name from the fragment arguments, hides the close
 * button, locks back navigation, and starts a DeviceUpdater. The updater's UpdateProgressListener
 * forwards each event to runnables for the view and to consumers for the notification. All
 * notifications share one id and one cached content intent, so each new one replaces the previous
 * one.
 */
package com.brarera.iqos.main.fragments.firmware;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.reader.device.DeviceUpdater;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.store.PMIAPPM05400.R;

public class FirmwareUpdatePresenter extends BasePresenter<FirmwareUpdateView> implements FirmwareUpdateActions {

    /**
     * Cached in a static field after the first notification and reused by all later ones. It opens
     * GlobalActivity.
     */
    private static PendingIntent contentIntent;

    FirmwareUpdatePresenter(FirmwareUpdateView view) {
        super(view);
    }

    @Override
    public void startUpdate() {
        getView().getCloseButton().setOnClickListener(CloseClickListener.create(this));

        // Both values must be in the fragment arguments: the device under KEY_CHARGER_DEVICE and
        // the file name under firmware_file_name.
        ChargerDevice chargerDevice = (ChargerDevice) getView().getArguments().getSerializable("KEY_CHARGER_DEVICE");
        String fileName = getView().getArguments().getString("firmware_file_name");

        // Close stays hidden and back navigation stays locked until the update finishes or fails.
        // ShowSuccessRunnable and SuccessNotifier undo both, and so does an error.
        getView().getCloseButton().setVisibility(View.GONE);

        Activity activity = getActivity();

        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setBackNavigationLocked(true);
        }

        getView().getProgressMessageView().setTextSaveStyle("Preparing...");

        DeviceUpdater deviceUpdater = new DeviceUpdater(getActivity(), chargerDevice, fileName, false);
        // The listener is attached before start, so events from the very start of the update reach
        // it.
        deviceUpdater.setProgressListener(new UpdateProgressListener(this));

        deviceUpdater.start();
    }

    static void showUpdateNotification(String title, String text, Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.brarera.iqos.BLUETOOTH_SERVICE_CHANNEL").
                setSmallIcon(R.drawable.notification).
                setContentTitle((CharSequence) title).
                setContentText((CharSequence) text).
                setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text));

        if (Build.VERSION.SDK_INT >= 16) {
            //noinspection deprecation,deprecation
            builder.setPriority(Notification.PRIORITY_HIGH);
        }

        // Tapping any update notification opens GlobalActivity through the shared intent.
        builder.setContentIntent(buildContentIntent(context));

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
    }

    private static PendingIntent buildContentIntent(Context context) {
        if (contentIntent == null) {
            // The intent is built with the first context passed in, then reused for every later
            // call.
            contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, GlobalActivity.class), 0);
        }
        return contentIntent;
    }

}
