/*
 * Runs at application start to set up storage, give the device manager the application context and
 * register the receiver that tracks bond state changes for BluetoothLeService connections.
 */
package com.brarera.iqos.reader.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

import com.brarera.iqos.reader.service.BondBroadcastReceiver;
import com.brarera.iqos.reader.storage.RealmHelper;

/**
 * Prepares the reader part at application start.
 */
public class ReaderInitializer {

    public static void init(Context context) {
        // The application context outlives any Activity, so the manager and the receiver can keep
        // it for the whole process.
        Context appContext = context.getApplicationContext();
        RealmHelper.init(appContext);
        DeviceManager.getInstance().setContext(appContext);
        appContext.registerReceiver(new BondBroadcastReceiver(), new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }
}
