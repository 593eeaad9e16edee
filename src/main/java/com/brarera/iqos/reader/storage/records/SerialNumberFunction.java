/*
 * A stateless mapper that findSerialsCreatedAfter uses to turn an experience into its charger's
 * serial string.
 */
package com.brarera.iqos.reader.storage.records;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.objects.ExperienceObject;

final class SerialNumberFunction implements Function {
    
    private static final SerialNumberFunction INSTANCE = new SerialNumberFunction();
    
    private SerialNumberFunction() {
    }
    
    public static Function getInstance() {
        return SerialNumberFunction.INSTANCE;
    }
    
    @Override
    public Object apply(final Object o) {
        // Expects a non-null charger, which HasChargerPredicate guarantees earlier in the same
        // stream.
        return ((ExperienceObject)o).getChargerObject().getSerialNumber();
    }
}
