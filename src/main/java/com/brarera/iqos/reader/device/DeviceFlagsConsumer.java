package com.brarera.iqos.reader.device;

import com.brarera.iqos.reader.storage.records.ChargerDeviceRepository;
import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

/**
 * Keeps the given device and the caller's array itself. Every accepted ChargerDevice gets the
 * given device's holder and is stored, and the array's first flag is set.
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
        ChargerDevice stored = (ChargerDevice) object;
        stored.setHolderDevice(device.getHolderDevice());
        ChargerDeviceRepository.getInstance().updateHolder(stored);
        flags[0] = true;
    }
}
