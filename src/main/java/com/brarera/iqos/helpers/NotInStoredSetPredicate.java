package com.brarera.iqos.helpers;

import com.a.a.a.ap;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

import java.util.Set;

/**
 * Accepts chargers whose address is not in the given set.
 */
final class NotInStoredSetPredicate implements ap {
    private final Set addresses;

    private NotInStoredSetPredicate(Set addresses) {
        this.addresses = addresses;
    }

    public static ap of(Set addresses) {
        return new NotInStoredSetPredicate(addresses);
    }

    @Override
    public boolean test(Object object) {
        // Elements must be ChargerDevice; the set is held by reference, so later changes to it
        // affect the result.
        return !addresses.contains(((ChargerDevice) object).getAddress());
    }
}
