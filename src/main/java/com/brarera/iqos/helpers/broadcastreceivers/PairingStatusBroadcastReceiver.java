package com.brarera.iqos.helpers.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brarera.iqos.helpers.schedulers.DeviceRegistrationScheduler;
import com.brarera.iqos.reader.device.DeviceManager;

/**
 * Registered locally by the application for DeviceManager.ACTION_DEVICE_PAIRING_STATUS. A newly
 * paired charger starts the registration status polling, so its backend status is fetched.
 */
public class PairingStatusBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = PairingStatusBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String status = intent.getStringExtra(DeviceManager.EXTRA_DEVICE_PAIRING_STATUS);
        Log.i(TAG, "Charger " + intent.getStringExtra(DeviceManager.EXTRA_CHARGER_SERIAL) + " / "
                + intent.getStringExtra(DeviceManager.EXTRA_CHARGER_CODE) + ": " + status);
        if (DeviceManager.STATUS_PAIRED.equals(status)) {
            DeviceRegistrationScheduler.getInstance(context).start();
        }
    }
}
