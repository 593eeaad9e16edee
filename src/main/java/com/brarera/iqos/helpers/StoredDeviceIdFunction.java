package com.brarera.iqos.helpers;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

/**
 * Stateless function that maps a charger to its address.
 */
final class StoredDeviceIdFunction implements Function {
    private static final StoredDeviceIdFunction INSTANCE = new StoredDeviceIdFunction();

    private StoredDeviceIdFunction() {
    }

    /**
     * Returns the singleton instance of this object.
     */
    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        // Elements must be ChargerDevice, anything else throws ClassCastException; the address is
        // returned unchanged.
        return ((ChargerDevice) o).getAddress();
    }
}
