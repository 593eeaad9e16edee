/*
 * Drops addresses found in a fixed set; syncDevices uses it to keep bonded addresses that belong
 * to no stored charger. Matching uses String equals, so case must match.
 */
package com.brarera.iqos.helpers;

import com.annimon.stream.function.Predicate;

import java.util.Set;

/**
 * Accepts addresses that are not in the given set.
 */
final class NotInAddressSetPredicate implements Predicate {
    private final Set addresses;

    private NotInAddressSetPredicate(Set addresses) {
        this.addresses = addresses;
    }

    public static Predicate of(Set addresses) {
        return new NotInAddressSetPredicate(addresses);
    }

    @Override
    public boolean test(Object object) {
        return !addresses.contains((String) object);
    }
}
