/*
 * Filters form controls down to those whose value is non-null and not blank, as a stream
 * predicate; every caller shares one instance.
 */
package com.brarera.iqos.main.fragments.supportcontact;

import com.annimon.stream.function.Predicate;
import com.obdefen.support.configurable.interfaces.SectionControl;

final class NonEmptyValuePredicate implements Predicate {

    private static final NonEmptyValuePredicate INSTANCE = new NonEmptyValuePredicate();

    private NonEmptyValuePredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object t) {
        // The value is trimmed before measuring, so a value of only spaces, such as "   ", fails
        // the test.
        return ((SectionControl) t).getValue() != null && ((String) ((SectionControl) t).getValue()).trim().length() > 0;
    }
}
