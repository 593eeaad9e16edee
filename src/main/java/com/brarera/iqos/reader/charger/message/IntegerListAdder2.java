package com.brarera.iqos.reader.charger.message;

import com.a.a.a.an;

import java.util.List;

/**
 * Appends each int it receives to the list given to of; used for the merge in copyFrom.
 */
final class IntegerListAdder2 implements an {
    private final List list;

    private IntegerListAdder2(final List list) {
        this.list = list;
    }

    public static an of(final List list) {
        return new IntegerListAdder2(list);
    }

    @Override
    public void a(final Object o, final int i) {
        list.add(Integer.valueOf(i));
    }
}
