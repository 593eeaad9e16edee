/*
 * Predicate that accepts a Device whose pairing status is REGISTERED. Any other element type fails
 * the cast with ClassCastException.
 */
package com.brarera.iqos.reader.device;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.device.Device;

final class ActiveUsageRecordPredicate
        implements Predicate {

    private static final ActiveUsageRecordPredicate INSTANCE = new ActiveUsageRecordPredicate();

    private ActiveUsageRecordPredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(final Object object) {
        return Device.PairingStatus.REGISTERED.equals(((Device) object).getPairingStatus());
    }
}
