/*
 * Filters stored chargers against a set of addresses; syncDevices passes the OS-bonded addresses,
 * so chargers that are not bonded reach DeviceStorer, which hands each one to pairCharger.
 */
package com.brarera.iqos.helpers;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

import java.util.Set;

/**
 * Accepts chargers whose address is not in the given set.
 */
final class NotInStoredSetPredicate implements Predicate {
    private final Set addresses;

    private NotInStoredSetPredicate(Set addresses) {
        this.addresses = addresses;
    }

    public static Predicate of(Set addresses) {
        return new NotInStoredSetPredicate(addresses);
    }

    @Override
    public boolean test(Object object) {
        return !addresses.contains(((ChargerDevice) object).getAddress());
    }
}
