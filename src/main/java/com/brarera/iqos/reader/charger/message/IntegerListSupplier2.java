package com.brarera.iqos.reader.charger.message;

import com.a.a.a.aq;

import java.util.List;

/**
 * Always hands back the same list given to of, which copyFrom then reads.
 */
final class IntegerListSupplier2 implements aq {
    private final List list;

    private IntegerListSupplier2(final List list) {
        this.list = list;
    }

    public static aq of(final List list) {
        return new IntegerListSupplier2(list);
    }

    @Override
    public Object b() {
        return list;
    }

}
