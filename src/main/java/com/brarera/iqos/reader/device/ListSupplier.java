/*
 * Adapts a list given at creation to the Supplier interface. The reference is kept without
 * copying, so later changes to the list show through.
 */
package com.brarera.iqos.reader.device;

import com.annimon.stream.function.Supplier;

import java.util.List;

/**
 * Every get() returns the same stored list.
 */
final class ListSupplier
        implements Supplier {

    private final List list;

    private ListSupplier(List list) {
        this.list = list;
    }

    public static Supplier of(List list) {
        return new ListSupplier(list);
    }

    @Override
    public Object get() {
        return list;
    }
}
