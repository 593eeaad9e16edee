/*
 * Keeps analytics user properties in step with device and Bluetooth broadcasts. register attaches
 * a single receiver to two local actions through LocalBroadcastManager, and on API 26 and later
 * also to system adapter-state changes. onReceive maps each action to the AnalyticsTracker
 * refreshes it affects: the connected count, serial numbers with registered count, or Bluetooth
 * status.
 */
package com.brarera.iqos.main.analytics;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.brarera.iqos.reader.device.BluetoothUtils;

public class AnalyticsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        switch(intent.getAction()) {
            case "com.example.bluetooth.le.ACTION_CONNECTION_STATE_CHANGED":
                this.getAnalyticsTracker().updateDevicesConnected();
                return;
            case "ACTION_DEVICE_UPDATE":
                this.getAnalyticsTracker().updateSerialNumbers();
                this.getAnalyticsTracker().updateDevicesRegistered();
                return;
            case "android.bluetooth.adapter.action.STATE_CHANGED":
                // Only STATE_ON and STATE_TURNING_OFF are handled. The override is set before
                // updateBluetoothStatus so the reported status follows this broadcast, and Off is
                // reported as soon as shutdown begins.
                if(intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1) == BluetoothAdapter.STATE_ON) {
                    BluetoothUtils.setEnabledOverride(Boolean.valueOf(true));
                    this.getAnalyticsTracker().updateBluetoothStatus();
                    return;
                }

                if(intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1) == BluetoothAdapter.STATE_TURNING_OFF) {
                    BluetoothUtils.setEnabledOverride(Boolean.valueOf(false));
                    this.getAnalyticsTracker().updateBluetoothStatus();
                }
            default:
        }
    }

    /**
     * Looked up on each call, so AnalyticsTracker.init must have run before any broadcast arrives
     * or this returns null.
     */
    private AnalyticsTracker getAnalyticsTracker() {
        return AnalyticsTracker.getInstance();
    }

    public static void register(Context context) {
        AnalyticsReceiver analyticsReceiver = new AnalyticsReceiver();
        IntentFilter intentFilter = new IntentFilter("com.example.bluetooth.le.ACTION_CONNECTION_STATE_CHANGED");
        intentFilter.addAction("ACTION_DEVICE_UPDATE");
        LocalBroadcastManager.getInstance(context).registerReceiver(analyticsReceiver, intentFilter);
        // Bluetooth adapter state changes are delivered only to receivers registered at runtime here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intentFilter = new IntentFilter();
            intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            context.registerReceiver(analyticsReceiver, intentFilter);
        }

    }
}
