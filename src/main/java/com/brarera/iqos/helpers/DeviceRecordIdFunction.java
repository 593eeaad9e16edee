package com.brarera.iqos.helpers;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.device.Device;

/**
 * Stateless function that maps a stored device to its address.
 */
final class DeviceRecordIdFunction implements Function {
    private static final DeviceRecordIdFunction INSTANCE = new DeviceRecordIdFunction();

    private DeviceRecordIdFunction() {
    }

    /**
     * Returns the singleton instance of this object.
     */
    public static Function getInstance() {
        return INSTANCE;
    }

    /**
     * Elements must be Device, anything else throws ClassCastException; the address is returned as
     * is, including null.
     */
    @Override
    public Object apply(Object o) {
        return ((Device) o).getAddress();
    }
}
