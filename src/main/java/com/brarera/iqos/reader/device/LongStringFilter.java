package com.brarera.iqos.reader.device;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

/**
 * Each element is cast to ChargerDevice and accepted when it has the stored name as
 * address and a holder number other than the key.
 */
final class LongStringFilter
        implements Predicate {

    private final long key;
    private final String name;

    private LongStringFilter(long key, String name) {
        this.key = key;
        this.name = name;
    }

    public static Predicate of(long key, String name) {
        return new LongStringFilter(key, name);
    }

    @Override
    public boolean test(final Object object) {
        return key != ((ChargerDevice) object).getHolderDeviceNumber() && name.equals(((ChargerDevice) object).getAddress());
    }
}
