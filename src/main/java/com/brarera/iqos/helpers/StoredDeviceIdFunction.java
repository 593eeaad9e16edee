package com.brarera.iqos.helpers;

import com.a.a.a.q;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

/**
 * Stateless function that maps a charger to its address.
 */
final class StoredDeviceIdFunction implements q {
    private static final StoredDeviceIdFunction INSTANCE = new StoredDeviceIdFunction();

    private StoredDeviceIdFunction() {
    }

    /**
     * Returns the singleton instance of this object.
     */
    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) {
        // Elements must be ChargerDevice, anything else throws ClassCastException; the address is
        // returned unchanged.
        return ((ChargerDevice) o).getAddress();
    }
}
