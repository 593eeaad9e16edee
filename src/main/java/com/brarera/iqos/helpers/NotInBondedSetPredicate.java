package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothDevice;

import com.a.a.a.ap;

import java.util.Set;

/**
 * Accepts bluetooth devices whose address is not in the given set.
 */
final class NotInBondedSetPredicate implements ap {
    private final Set addresses;

    private NotInBondedSetPredicate(Set addresses) {
        this.addresses = addresses;
    }

    public static ap of(Set addresses) {
        return new NotInBondedSetPredicate(addresses);
    }

    @Override
    public boolean test(Object object) {
        // Compares by address, so distinct BluetoothDevice objects for one address count as the
        // same; the set is held by reference.
        return !addresses.contains(((BluetoothDevice) object).getAddress());
    }
}
