package com.brarera.iqos.reader.device;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

/**
 * Keeps the given device and the caller's array itself. Both go to DeviceManager.setDeviceFlags
 * with every accepted ChargerDevice.
 */
final class DeviceFlagsConsumer
        implements Consumer {

    private final ChargerDevice device;
    private final boolean flags[];

    private DeviceFlagsConsumer(ChargerDevice device, boolean aflag[]) {
        this.device = device;
        flags = aflag;
    }

    public static Consumer of(ChargerDevice device, boolean aflag[]) {
        return new DeviceFlagsConsumer(device, aflag);
    }

    @Override
    public void accept(final Object object) {
        DeviceManager.setDeviceFlags(device, flags, (ChargerDevice) object);
    }
}
