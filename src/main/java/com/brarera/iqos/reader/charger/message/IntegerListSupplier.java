/*
 * Supplier that returns the same captured list on every get, so a stream collect fills the list
 * its caller already holds.
 */
package com.brarera.iqos.reader.charger.message;

import com.annimon.stream.function.Supplier;

import java.util.List;

final class IntegerListSupplier implements Supplier {
    private final List list;

    private IntegerListSupplier(final List list) {
        this.list = list;
    }

    public static Supplier of(final List list) {
        return new IntegerListSupplier(list);
    }

    @Override
    public Object get() {
        return list;
    }

}
