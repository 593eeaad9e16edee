package com.brarera.iqos.reader.device;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.device.HolderDevice;

import java.util.List;

/**
 * Predicate over HolderDevice that rejects a holder only when its device number appears in both
 * stored lists. The lists are kept by reference.
 */
final class SessionListsPredicate
        implements Predicate {

    private final List includes;
    private final List excludes;

    private SessionListsPredicate(List list, List list1) {
        includes = list;
        excludes = list1;
    }

    public static Predicate of(List list, List list1) {
        return new SessionListsPredicate(list, list1);
    }

    @Override
    public boolean test(final Object object) {
        // For example, a number found only in excludes passes, because it is missing from
        // includes.
        return !includes.contains(((HolderDevice) object).getDeviceNumber()) || !excludes.contains(((HolderDevice) object).getDeviceNumber());
    }
}
