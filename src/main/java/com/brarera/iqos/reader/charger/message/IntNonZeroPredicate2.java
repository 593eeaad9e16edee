package com.brarera.iqos.reader.charger.message;

import com.a.a.a.z;

/**
 * Matches any non-zero int; used when merging usage values in copyFrom.
 */
final class IntNonZeroPredicate2 implements z {
    private static final IntNonZeroPredicate2 INSTANCE = new IntNonZeroPredicate2();

    public static z getInstance() {
        return INSTANCE;
    }

    private IntNonZeroPredicate2() {
    }

    @Override
    public boolean a(int i) {
        return i != 0;
    }
}
