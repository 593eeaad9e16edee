/*
 * Accumulator that ignores its container argument and appends each int, boxed, to the list
 * captured by of, in stream order.
 */
package com.brarera.iqos.reader.charger.message;

import com.annimon.stream.function.ObjIntConsumer;

import java.util.List;

final class IntegerListAdder implements ObjIntConsumer {
    private final List list;

    private IntegerListAdder(final List list) {
        this.list = list;
    }

    public static ObjIntConsumer of(final List list) {
        return new IntegerListAdder(list);
    }

    @Override
    public void accept(final Object o, final int i) {
        list.add(Integer.valueOf(i));
    }
}
