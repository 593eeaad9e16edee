package com.brarera.iqos.reader.device;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.device.PendingChargerDevice;

/**
 * Maps a PendingChargerDevice to its holder's device number. A pending charger with a null holder
 * would throw NullPointerException, and ProfileRecordPredicate tests for that case.
 */
final class ProfileRecordMapper
        implements Function {

    private static final ProfileRecordMapper INSTANCE = new ProfileRecordMapper();

    private ProfileRecordMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(final Object object) {
        return ((PendingChargerDevice) object).getHolder().getDeviceNumber();
    }
}
