/*
 * Accumulator used by copyFrom; it ignores the container argument and appends each boxed int to
 * the list captured by of.
 */
package com.brarera.iqos.reader.charger.message;

import com.annimon.stream.function.ObjIntConsumer;

import java.util.List;

final class IntegerListAdder2 implements ObjIntConsumer {
    private final List list;

    private IntegerListAdder2(final List list) {
        this.list = list;
    }

    public static ObjIntConsumer of(final List list) {
        return new IntegerListAdder2(list);
    }

    @Override
    public void accept(final Object o, final int i) {
        list.add(Integer.valueOf(i));
    }
}
