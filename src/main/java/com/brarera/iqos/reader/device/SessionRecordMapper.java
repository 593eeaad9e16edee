package com.brarera.iqos.reader.device;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.device.HolderDevice;

/**
 * Identity function that returns each element cast to HolderDevice. A null passes through, and any
 * other type throws ClassCastException.
 */
final class SessionRecordMapper
        implements Function {

    private static final SessionRecordMapper INSTANCE = new SessionRecordMapper();

    private SessionRecordMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(final Object object) {
        return (HolderDevice) object;
    }
}
