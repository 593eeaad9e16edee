/*
 * Turns a ManualDeviceRealm row into a ManualDevice. ManualDeviceStore passes the single shared
 * instance to Stream.map when it lists every manual device.
 */
package com.brarera.iqos.reader.storage.records;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.device.ManualDevice;
import com.brarera.iqos.reader.storage.objects.device.ManualDeviceRealm;

final class ManualDeviceMapper implements Function {

    private static final ManualDeviceMapper INSTANCE = new ManualDeviceMapper();

    private ManualDeviceMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(final Object o) {
        // Uses the raw Function type, so the element is cast here and the caller casts the
        // collected list.
        return new ManualDevice((ManualDeviceRealm) o);
    }
}
