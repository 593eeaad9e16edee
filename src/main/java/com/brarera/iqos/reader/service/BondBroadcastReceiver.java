/*
 * Listens for Bluetooth bond state changes and keeps a static set of the addresses that are
 * currently bonding, which isBonding exposes to other code. When a device finishes bonding while
 * the service is running, the connection of the matching stored charger is asked to reconnect if
 * required.
 */
package com.brarera.iqos.reader.service;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Tracks which devices are bonding, and lets a connection waiting for its bond go on once the
 * device is bonded.
 */
public class BondBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static and wrapped as a synchronized set, so every receiver instance shares it and other
     * threads can read it through isBonding.
     */
    private static final Set<String> bonding = Collections.synchronizedSet(new HashSet<String>());

    public static boolean isBonding(String address) {
        return bonding.contains(address);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            return;
        }
        // A missing extra reads as BOND_NONE, which removes the address.
        int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
        if (bondState == BluetoothDevice.BOND_BONDING) {
            bonding.add(device.getAddress());
        } else {
            bonding.remove(device.getAddress());
        }
        BluetoothLeService service = BluetoothLeService.getInstance();
        if (bondState == BluetoothDevice.BOND_BONDED && service != null) {
            ChargerDevice charger = DeviceManager.getInstance().findCharger(device.getAddress());
            // A device that is not a stored charger, or whose charger has no connection, is
            // ignored.
            GattConnection connection = charger == null ? null : service.getConnection(charger);
            if (connection != null) {
                connection.reconnectIfRequired();
            }
        }
    }
}
