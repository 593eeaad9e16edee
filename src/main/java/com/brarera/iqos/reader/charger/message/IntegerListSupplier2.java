/*
 * Supplier for copyFrom's merge; every get returns the one list captured by of, which the caller
 * reads afterwards.
 */
package com.brarera.iqos.reader.charger.message;

import com.annimon.stream.function.Supplier;

import java.util.List;

final class IntegerListSupplier2 implements Supplier {
    private final List list;

    private IntegerListSupplier2(final List list) {
        this.list = list;
    }

    public static Supplier of(final List list) {
        return new IntegerListSupplier2(list);
    }

    @Override
    public Object get() {
        return list;
    }

}
