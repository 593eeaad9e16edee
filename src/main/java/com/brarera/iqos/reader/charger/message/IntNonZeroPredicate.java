package com.brarera.iqos.reader.charger.message;

import com.a.a.a.z;

/**
 * Matches any non-zero int; used to drop empty usage slots.
 */
final class IntNonZeroPredicate implements z {
    private static final IntNonZeroPredicate INSTANCE = new IntNonZeroPredicate();

    public static z getInstance() {
        return INSTANCE;
    }

    private IntNonZeroPredicate() {
    }

    @Override
    public boolean a(int i) {
        return i != 0;
    }
}
