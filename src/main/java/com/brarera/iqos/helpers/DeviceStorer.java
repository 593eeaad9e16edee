package com.brarera.iqos.helpers;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

/**
 * Stateless consumer that passes each charger to the device manager.
 */
final class DeviceStorer implements Consumer {
    private static final DeviceStorer INSTANCE = new DeviceStorer();

    private DeviceStorer() {
    }

    /**
     * Returns the singleton instance of this object.
     */
    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object object) {
        // Elements must be ChargerDevice, anything else throws ClassCastException; each one is
        // handed to pairCharger on its own.
        DeviceManager.getInstance().pairCharger((ChargerDevice) object);
    }
}
