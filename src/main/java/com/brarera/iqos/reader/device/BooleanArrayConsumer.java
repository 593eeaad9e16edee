package com.brarera.iqos.reader.device;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

/**
 * Keeps the caller's array itself, not a copy. Each accepted ChargerDevice goes to
 * DeviceManager.setFlags with it.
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
        DeviceManager.setFlags(flags, (ChargerDevice) object);
    }

}
