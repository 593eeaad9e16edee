package com.brarera.iqos.helpers;

import com.a.a.a.q;
import com.brarera.iqos.reader.storage.device.Device;

/**
 * Stateless function that maps a stored device to its address.
 */
final class DeviceRecordIdFunction implements q {
    private static final DeviceRecordIdFunction INSTANCE = new DeviceRecordIdFunction();

    private DeviceRecordIdFunction() {
    }

    /**
     * Returns the singleton instance of this object.
     */
    public static q getInstance() {
        return INSTANCE;
    }

    /**
     * Elements must be Device, anything else throws ClassCastException; the address is returned as
     * is, including null.
     */
    @Override
    public Object a(Object o) {
        return ((Device) o).getAddress();
    }
}
