package com.brarera.iqos.reader.device;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.device.PendingChargerDevice;

/**
 * Accepts a PendingChargerDevice only when its holder is non-null. The single shared instance
 * holds no state.
 */
final class ProfileRecordPredicate
        implements Predicate {

    private static final ProfileRecordPredicate INSTANCE = new ProfileRecordPredicate();

    private ProfileRecordPredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(final Object object) {
        return ((PendingChargerDevice) object).getHolder() != null;
    }
}
