package com.brarera.iqos.reader.charger.message;

import com.a.a.a.aq;

import java.util.List;

/**
 * Always hands back the same list given to of, so the caller reads the results from its own list.
 */
final class IntegerListSupplier implements aq {
    private final List list;

    private IntegerListSupplier(final List list) {
        this.list = list;
    }

    public static aq of(final List list) {
        return new IntegerListSupplier(list);
    }

    @Override
    public Object b() {
        return list;
    }

}
