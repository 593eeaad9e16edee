/*
 * A stateless filter that findSerialsCreatedAfter uses to drop experiences with no linked charger.
 */
package com.brarera.iqos.reader.storage.records;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.objects.ExperienceObject;

final class HasChargerPredicate implements Predicate {
    private static final HasChargerPredicate INSTANCE;
    
    static {
        INSTANCE = new HasChargerPredicate();
    }
    
    private HasChargerPredicate() {
    }
    
    public static Predicate getInstance() {
        return HasChargerPredicate.INSTANCE;
    }
    
    @Override
    public boolean test(final Object o) {
        // This check runs before SerialNumberFunction in the same stream, so that function never
        // reads from a null charger.
        return ((ExperienceObject)o).getChargerObject() != null;
    }
}
