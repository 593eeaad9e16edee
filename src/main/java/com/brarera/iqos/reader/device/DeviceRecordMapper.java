/*
 * Maps a ChargerDevice to the device number of its holder. A charger with no holder would throw
 * NullPointerException here, and DeviceRecordPredicate tests for exactly that case.
 */
package com.brarera.iqos.reader.device;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

final class DeviceRecordMapper
        implements Function {

    private static final DeviceRecordMapper INSTANCE = new DeviceRecordMapper();

    private DeviceRecordMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(final Object object) {
        return ((ChargerDevice) object).getHolderDevice().getDeviceNumber();
    }
}
