/*
 * Singleton int predicate that passes only non-zero values; copyFrom uses it to drop zeros while
 * merging usage values.
 */
package com.brarera.iqos.reader.charger.message;

import com.annimon.stream.function.IntPredicate;

final class IntNonZeroPredicate2 implements IntPredicate {
    private static final IntNonZeroPredicate2 INSTANCE = new IntNonZeroPredicate2();

    public static IntPredicate getInstance() {
        return INSTANCE;
    }

    private IntNonZeroPredicate2() {
    }

    @Override
    public boolean test(int i) {
        return i != 0;
    }
}
