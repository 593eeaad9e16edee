/*
 * Turns a pairing-status broadcast into backend work, and only the PAIRED status acts on it. The
 * charger record is looked up by the serial extra, and a registration request goes out when that
 * record has an address but no product id. The response to that request then triggers a status
 * fetch. The registration status scheduler starts on every PAIRED broadcast, whether or not a
 * request was sent.
 */
package com.brarera.iqos.helpers.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brarera.iqos.helpers.network.requests.RegisterDeviceCallback;
import com.brarera.iqos.helpers.network.requests.RegisterDeviceRequest;
import com.brarera.iqos.helpers.schedulers.DeviceRegistrationScheduler;
import com.brarera.iqos.helpers.webservices.requests.DeviceStatusCallback;
import com.brarera.iqos.helpers.webservices.requests.DeviceStatusRequest;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.records.ChargerDeviceRepository;

/**
 * Registered locally by the application for DeviceManager.ACTION_DEVICE_PAIRING_STATUS. A newly
 * paired charger starts the registration status polling, so its backend status is fetched. A charger
 * paired over Bluetooth whose serial has just been read is registered with the backend by serial and
 * address; the statuses fetched after that store its registration.
 */
public class PairingStatusBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = PairingStatusBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String status = intent.getStringExtra(DeviceManager.EXTRA_DEVICE_PAIRING_STATUS);
        Log.i(TAG, "Charger " + intent.getStringExtra(DeviceManager.EXTRA_CHARGER_SERIAL) + " / "
                + intent.getStringExtra(DeviceManager.EXTRA_CHARGER_CODE) + ": " + status);
        // Calling equals on the constant means a missing status extra (null) is passed over
        // instead of throwing.
        if (DeviceManager.STATUS_PAIRED.equals(status)) {
            String serial = intent.getStringExtra(DeviceManager.EXTRA_CHARGER_SERIAL);
            // Without a serial extra there is nothing to look the charger up by, so registration
            // is skipped, but the scheduler still starts.
            ChargerDevice charger = serial == null ? null : ChargerDeviceRepository.getInstance().getBySerialNumber(serial);
            // A record that already has a product id is left alone, and one without an address
            // cannot be registered, because the request needs it.
            if (charger != null && charger.getAddress() != null && charger.getProductId() == null) {
                new RegisterDeviceRequest(serial, charger.getAddress(), new RegisterDeviceCallback() {
                    @Override
                    public void onResponse(String response, int responseCode) {
                        super.onResponse(response, responseCode);
                        // The status fetch follows every response, whatever its code, after the
                        // base callback has handled it.
                        new DeviceStatusRequest(new DeviceStatusCallback(), context).execute();
                    }
                }, context).execute();
            }
            DeviceRegistrationScheduler.getInstance(context).start();
        }
    }
}
