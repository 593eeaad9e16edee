package com.brarera.iqos.reader.device;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

/**
 * Elements are cast to ChargerDevice and accepted when they hold the key's holder
 * number under another address than the stored name.
 */
final class DeviceLongStringPredicate
        implements Predicate {

    private final long key;
    private final String name;

    private DeviceLongStringPredicate(long key, String name) {
        this.key = key;
        this.name = name;
    }

    public static Predicate of(long key, String name) {
        return new DeviceLongStringPredicate(key, name);
    }

    @Override
    public boolean test(final Object object) {
        return key == ((ChargerDevice) object).getHolderDeviceNumber() && !name.equals(((ChargerDevice) object).getAddress());
    }
}
