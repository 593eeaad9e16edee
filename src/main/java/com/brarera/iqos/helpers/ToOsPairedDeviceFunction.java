/*
 * Shared, stateless stream mapper that turns each BluetoothDevice into the record built by
 * BluetoothHelper.toDeviceRecord.
 */
package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothDevice;
import com.annimon.stream.function.Function;

/**
 * Stateless function that maps a bonded device to its OS paired device record.
 */
final class ToOsPairedDeviceFunction implements Function {
    private static final ToOsPairedDeviceFunction INSTANCE = new ToOsPairedDeviceFunction();

    private ToOsPairedDeviceFunction() {
    }

    /**
     * Returns the singleton instance of this object.
     */
    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        // All of the conversion happens in BluetoothHelper; this only casts and delegates.
        return BluetoothHelper.toDeviceRecord((BluetoothDevice) o);
    }
}
