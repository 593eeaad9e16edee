package com.brarera.iqos.reader.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.Method;

public class BluetoothUtils {

    private static final String TAG = BluetoothUtils.class.getSimpleName();

    /**
     * Null means the adapter is queried on each call. Once filled, later adapter changes go unseen until this is set
     * back to null.
     */
    private static Boolean enabledOverride;

    // createBond and removeBond are invoked through reflection
    public static void bondDevice(BluetoothDevice device) {
        try {
            Log.w(TAG, "Trying to bond device");
            // Any failure, including a null device, is caught and only logged, so the caller gets
            // no result.
            Method method = device.getClass().getMethod("createBond", (Class[]) null);
            method.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e(TAG, "Can't bond device", e);
        }
    }

    public static void unbondDevice(BluetoothDevice device) {
        Log.w(TAG, "Trying to remove bond");
        try {
            if (device != null) {
                Method m = device.getClass().getMethod("removeBond", (Class[]) null);
                m.invoke(device, (Object[]) null);
            } else {
                Log.e(TAG, "Device in null");
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't remove bond", e);
        }
    }

    /**
     * Passing null makes the next isBluetoothEnabled call query the adapter again.
     */
    public static void setEnabledOverride(Boolean enabledOverride) {
        BluetoothUtils.enabledOverride = enabledOverride;
    }

    public static boolean isBluetoothEnabled() {
        // The adapter state is read on each call unless overridden
        if (enabledOverride == null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // A device with no adapter counts as disabled.
            return (adapter != null) && adapter.isEnabled();
        }

        return enabledOverride;
    }

}
