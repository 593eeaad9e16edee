/*
 * Predicate that accepts a Device whose pairing status is REGISTERING. Any other element type
 * fails the cast with ClassCastException.
 */
package com.brarera.iqos.reader.device;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.device.Device;

final class InactiveUsageRecordPredicate
        implements Predicate {

    private static final InactiveUsageRecordPredicate INSTANCE = new InactiveUsageRecordPredicate();

    private InactiveUsageRecordPredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(final Object object) {
        return Device.PairingStatus.REGISTERING.equals(((Device) object).getPairingStatus());
    }
}
