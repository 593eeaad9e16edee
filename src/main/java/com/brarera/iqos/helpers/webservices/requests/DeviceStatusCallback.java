package com.brarera.iqos.helpers.webservices.requests;

import android.util.Log;

import com.brarera.iqos.data.DeviceRegistrationData;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.brarera.iqos.reader.device.DeviceManager;

import java.util.List;

/**
 * Reads a list of product registrations and tells the app of each product's status through the
 * pairing-status broadcast, then that the device list changed.
 */
public class DeviceStatusCallback extends BaseWebServiceCallback {

    private static final String TAG = DeviceStatusCallback.class.getSimpleName();

    @Override
    public void onResponse(String response, int responseCode) {
        super.onResponse(response, responseCode);
        List<DeviceRegistrationData> statuses = DeviceRegistrationData.listFromJson(response);
        if (statuses == null) {
            Log.e(TAG, "Can't read device statuses");
            return;
        }
        DeviceManager manager = DeviceManager.getInstance();
        for (DeviceRegistrationData status : statuses) {
            manager.broadcastPairingStatus(status.getSerialNumber(), status.getCodeIdentify(), status.getStatus());
        }
        manager.notifyDeviceUpdate();
    }
}
