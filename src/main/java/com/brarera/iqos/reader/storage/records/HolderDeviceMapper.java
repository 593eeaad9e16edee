package com.brarera.iqos.reader.storage.records;

import com.a.a.a.q;
import com.brarera.iqos.reader.storage.device.HolderDevice;
import com.brarera.iqos.reader.storage.objects.device.HolderDeviceRealm;

/**
 * Stateless converter from HolderDeviceRealm rows to HolderDevice, shared as one instance.
 */
final class HolderDeviceMapper implements q {

    private static final HolderDeviceMapper INSTANCE = new HolderDeviceMapper();

    private HolderDeviceMapper() {
    }

    public static q getInstance() {
        return INSTANCE;
    }

    /**
     * The input must be a HolderDeviceRealm, or the cast throws.
     */
    @Override
    public final Object a(Object object) {
        return new HolderDevice((HolderDeviceRealm)object);
    }
}
