package com.brarera.iqos.reader.device;

import com.brarera.iqos.reader.storage.records.ChargerDeviceRepository;
import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

/**
 * Keeps the caller's array itself, not a copy. Each accepted ChargerDevice is detached
 * from its holder and stored, and the array's first flag is set.
 */
final class BooleanArrayConsumer
        implements Consumer {

    private final boolean flags[];

    private BooleanArrayConsumer(boolean aflag[]) {
        flags = aflag;
    }

    public static Consumer of(boolean aflag[]) {
        return new BooleanArrayConsumer(aflag);
    }

    @Override
    public void accept(final Object object) {
        ChargerDevice device = (ChargerDevice) object;
        device.setHolderDevice(null);
        ChargerDeviceRepository.getInstance().updateHolder(device);
        flags[0] = true;
    }

}
