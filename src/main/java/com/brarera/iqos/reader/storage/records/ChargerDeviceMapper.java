package com.brarera.iqos.reader.storage.records;

import com.a.a.a.q;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

/**
 * Stateless converter from ChargerDeviceRealm rows to ChargerDevice, shared as one instance.
 */
final class ChargerDeviceMapper implements q {

    private static final ChargerDeviceMapper INSTANCE = new ChargerDeviceMapper();

    private ChargerDeviceMapper() {
    }

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(Object object) {
        return new ChargerDevice((ChargerDeviceRealm) object);
    }
}
