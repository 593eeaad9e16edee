/*
 * Singleton int predicate that passes only non-zero values; it drops empty usage slots when a
 * format three record is decoded.
 */
package com.brarera.iqos.reader.charger.message;

import com.annimon.stream.function.IntPredicate;

final class IntNonZeroPredicate implements IntPredicate {
    private static final IntNonZeroPredicate INSTANCE = new IntNonZeroPredicate();

    public static IntPredicate getInstance() {
        return INSTANCE;
    }

    private IntNonZeroPredicate() {
    }

    @Override
    public boolean test(int i) {
        return i != 0;
    }
}
