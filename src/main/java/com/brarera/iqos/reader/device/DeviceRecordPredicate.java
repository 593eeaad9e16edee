/*
 * Accepts a ChargerDevice only when it has a non-null holder. The single shared instance holds no
 * state.
 */
package com.brarera.iqos.reader.device;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

final class DeviceRecordPredicate
        implements Predicate {

    private static final DeviceRecordPredicate INSTANCE = new DeviceRecordPredicate();

    private DeviceRecordPredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(final Object object) {
        return ((ChargerDevice) object).getHolderDevice() != null;
    }
}
