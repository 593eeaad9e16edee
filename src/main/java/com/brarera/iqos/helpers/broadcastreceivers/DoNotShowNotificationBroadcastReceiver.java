/*
 * Handles the "do not show again" button of holder notifications. It turns off the matching
 * per-charger notification flag, stores it through the repository, notifies DeviceManager and
 * removes the shown notification. The action string comes from EXTRA_INITIAL_ACTION, which
 * HolderChargingBroadcastReceiver sets.
 */
package com.brarera.iqos.helpers.broadcastreceivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.records.ChargerDeviceRepository;

public class DoNotShowNotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        final String initialAction = intent.getStringExtra(HolderChargingBroadcastReceiver.EXTRA_INITIAL_ACTION);

        final String address = intent.getStringExtra("address");

        // Only the address and the one flag set below are filled in on this fresh ChargerDevice
        // before it goes to the repository update call.
        final ChargerDevice device = new ChargerDevice();
        device.setAddress(address);

        if (initialAction != null && address != null) {
            switch (initialAction) {
                case "ACTION_HOLDER_CHARGED":
                    device.setNotifyHolderCharged(false);
                    ChargerDeviceRepository.getInstance().updateNotifyHolderCharged(device);

                    DeviceManager.getInstance().notifyDeviceUpdate();
                    break;

                // Both timeout actions share one flag, matching the check
                // HolderChargingBroadcastReceiver makes for them.
                case "ACTION_HOLDER_EJECTED_TIMEOUT":
                case "ACTION_HOLDER_CHARGING_TIMEOUT":
                    device.setNotifyHolderNotCharging(false);
                    ChargerDeviceRepository.getInstance().updateNotifyHolderNotCharging(device);

                    DeviceManager.getInstance().notifyDeviceUpdate();
                    break;
            }

            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs for any action once both extras are present, so an unknown action just removes
            // the notification. It cancels by the same tag and id 0 that the notification was
            // posted with.
            notificationManager.cancel(HolderChargingBroadcastReceiver.TAG, 0);
        }
    }
}
