package com.brarera.iqos.main.fragments.supportcontact;

import com.a.a.a.ap;
import com.obdefen.support.configurable.validation.KeyedValue;

final class NonEmptyValuePredicate implements ap {

    private static final NonEmptyValuePredicate INSTANCE = new NonEmptyValuePredicate();

    private NonEmptyValuePredicate() {
    }

    public static ap getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object t) {
        // Passes only non-null values that are not all whitespace, e.g. "  " fails. Each value
        // must be a String.
        return ((KeyedValue) t).getValue() != null && ((String) ((KeyedValue) t).getValue()).trim().length() > 0;
    }
}
