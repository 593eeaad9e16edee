/*
 * Turns stored charger records into ChargerDevice values, for use as a stream map function. The
 * mapper holds no state, so every caller shares the one instance.
 */
package com.brarera.iqos.reader.storage.records;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

final class ChargerDeviceMapper implements Function {

    private static final ChargerDeviceMapper INSTANCE = new ChargerDeviceMapper();

    private ChargerDeviceMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object apply(Object object) {
        // The cast throws ClassCastException for any argument that is not a ChargerDeviceRealm.
        return new ChargerDevice((ChargerDeviceRealm) object);
    }
}
