/*
 * Shared, stateless stream filter that keeps the BluetoothDevice objects whose name
 * BluetoothHelper.matchesPairedName accepts.
 */
package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothDevice;
import com.annimon.stream.function.Predicate;

/**
 * Stateless predicate that accepts bonded devices whose name matches the paired name pattern.
 */
final class PairableDevicePredicate implements Predicate {
    private static final PairableDevicePredicate INSTANCE = new PairableDevicePredicate();

    private PairableDevicePredicate() {
    }

    /**
     * Returns the singleton instance of this object.
     */
    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) {
        // Name matching lives in BluetoothHelper, and a non-device input fails the cast.
        return BluetoothHelper.matchesPairedName((BluetoothDevice) o);
    }
}
