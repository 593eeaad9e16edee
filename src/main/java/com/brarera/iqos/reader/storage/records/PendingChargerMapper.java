/*
 * Turns a PendingChargerDeviceRealm row into a PendingChargerDevice. PendingChargerStore passes
 * the single shared instance to Stream.map when it lists all pending chargers.
 */
package com.brarera.iqos.reader.storage.records;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.device.PendingChargerDevice;
import com.brarera.iqos.reader.storage.objects.device.PendingChargerDeviceRealm;

final class PendingChargerMapper implements Function {

    private static final PendingChargerMapper INSTANCE = new PendingChargerMapper();

    private PendingChargerMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(final Object o) {
        // Uses the raw Function type, so the element is cast here and the caller casts the
        // collected list.
        return new PendingChargerDevice((PendingChargerDeviceRealm) o);
    }
}
