/*
 * Handles the reconnect alarm broadcast by finding the charger named in the intent and asking its
 * GATT connection to reconnect if needed, starting the Bluetooth LE service first when it is not
 * running.
 */
package com.brarera.iqos.reader.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

/**
 * Receives the reconnect alarm of a GattConnection and reconnects that charger.
 */
public class ConnectEventBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"ACTION_RECONNECT_ALARM".equals(intent.getAction())) {
            return;
        }
        BluetoothLeService service = BluetoothLeService.getInstance();
        // Without a running service there is no connection to reach, so the service is started and
        // this alarm ends here.
        if (service == null) {
            BluetoothLeService.start(context);
            return;
        }
        String address = intent.getStringExtra("EXTRA_ALARM_DEVICE_ADDRESS");
        ChargerDevice device = DeviceManager.getInstance().findCharger(address);
        GattConnection connection = device == null ? null : service.getConnection(device);
        if (connection != null) {
            connection.reconnectIfRequired();
        } else {
            // An unknown address, or a charger with no connection, makes the service rebuild its
            // connections instead.
            service.refreshConnections();
        }
    }
}
