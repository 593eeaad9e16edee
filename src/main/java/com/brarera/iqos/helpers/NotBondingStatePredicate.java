package com.brarera.iqos.helpers;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.service.BondBroadcastReceiver;

/**
 * Stateless predicate that accepts addresses of devices that are not currently bonding.
 */
final class NotBondingStatePredicate implements Predicate {
    private static final NotBondingStatePredicate INSTANCE = new NotBondingStatePredicate();

    private NotBondingStatePredicate() {
    }

    /**
     * Returns the singleton instance of this object.
     */
    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object object) {
        // Rejects addresses that BondBroadcastReceiver reports as bonding at the moment of the
        // call; the same address can pass on a later call.
        return !BondBroadcastReceiver.isBonding((String) object);
    }
}
