/*
 * Selects holders that have a code identify and are not listed in both given lists.
 */
package com.brarera.iqos.reader.device;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.device.HolderDevice;

import java.util.List;

/**
 * Stores the caller's lists themselves, not copies. Elements must be HolderDevice.
 */
final class SessionListsFilter
        implements Predicate {

    private final List includes;
    private final List excludes;

    private SessionListsFilter(List list, List list1) {
        includes = list;
        excludes = list1;
    }

    public static Predicate of(List list, List list1) {
        return new SessionListsFilter(list, list1);
    }

    @Override
    public boolean test(final Object object) {
        HolderDevice holder = (HolderDevice) object;
        // A holder is rejected only when its number is in both lists, or when its code identify is
        // null. For example, if number 5 is in includes but not in excludes, it passes.
        return holder.getCodeIdentify() != null
                && (!includes.contains(holder.getDeviceNumber()) || !excludes.contains(holder.getDeviceNumber()));
    }
}
