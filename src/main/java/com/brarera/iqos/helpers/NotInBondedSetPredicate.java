/*
 * Filters bonded Bluetooth devices by address against a set given once; buildDeviceRecords passes
 * the addresses of the app's devices, so only OS-paired devices unknown to the app become records.
 */
package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothDevice;

import com.annimon.stream.function.Predicate;

import java.util.Set;

/**
 * Accepts bluetooth devices whose address is not in the given set.
 */
final class NotInBondedSetPredicate implements Predicate {
    private final Set addresses;

    private NotInBondedSetPredicate(Set addresses) {
        this.addresses = addresses;
    }

    public static Predicate of(Set addresses) {
        return new NotInBondedSetPredicate(addresses);
    }

    @Override
    public boolean test(Object object) {
        return !addresses.contains(((BluetoothDevice) object).getAddress());
    }
}
