/*
 * Shared, stateless mapper that turns a BluetoothDevice into its address string for stream
 * pipelines.
 */
package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothDevice;
import com.annimon.stream.function.Function;

/**
 * Stateless function that maps a bonded device to its address.
 */
final class BluetoothAddressFunction implements Function {
    private static final BluetoothAddressFunction INSTANCE = new BluetoothAddressFunction();

    private BluetoothAddressFunction() {
    }

    /**
     * Returns the singleton instance of this object.
     */
    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        // The raw Function takes any object; anything other than a BluetoothDevice fails the cast
        // with ClassCastException.
        return ((BluetoothDevice) o).getAddress();
    }
}
