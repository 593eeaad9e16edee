/*
 * Listens for Bluetooth bond-state changes and turns two kinds of change into local broadcasts for
 * in-app listeners. register is the entry point and does nothing before Android 8.
 */
package com.brarera.iqos.helpers.broadcastreceivers;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.brarera.iqos.helpers.BluetoothHelper;
import com.brarera.iqos.helpers.logging.FileLogger;

/**
 * Refreshes Bluetooth device names when a bond is removed or a bonding attempt completes, and tells
 * the device menu (ACTION_UNKNOWN_DEVICE_UN_BONDED / _BONDED), which lists the OS-paired devices again.
 */
public class OsPairedListUpdateBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = OsPairedListUpdateBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to -1, which matches neither branch, so such an intent is
        // ignored.
        final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
        final int highPrevBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);

        // Any change to BOND_NONE takes the unbonded path whatever the previous state was, for
        // example a cancelled pairing going from BONDING to NONE. The bonded path needs the exact
        // BONDING to BONDED step.
        if (bondState == BluetoothDevice.BOND_NONE) {
            FileLogger.logDebug(TAG, "BOND NONE");

            BluetoothHelper.refreshDeviceNames();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_UNKNOWN_DEVICE_UN_BONDED"));
        } else if (highPrevBondState == BluetoothDevice.BOND_BONDING && bondState == BluetoothDevice.BOND_BONDED) {
            FileLogger.logDebug(TAG, "BOND BONDED");

            BluetoothHelper.refreshDeviceNames();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_UNKNOWN_DEVICE_BONDED"));
        }
    }

    public static void register(@NonNull final Context applicationContext) {
        // Below Android 8 this method registers nothing. The receiver is registered on the passed
        // context and is not unregistered here, so it stays active as long as that context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            final IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            applicationContext.registerReceiver(new OsPairedListUpdateBroadcastReceiver(), filter);
        }
    }
}
