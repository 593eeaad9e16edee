/*
 * Keeps only experience records whose linked charger serial equals the given device's serial;
 * ExperienceRepository.recalculateStartTimes uses it to pick the unrecalculated records that
 * belong to one charger.
 */
package com.brarera.iqos.reader.storage.records;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.objects.ExperienceObject;

final class ChargerSerialPredicate implements Predicate {
    private final ChargerDevice data;
    
    private ChargerSerialPredicate(final ChargerDevice data) {
        this.data = data;
    }
    
    public static Predicate create(final ChargerDevice data) {
        return new ChargerSerialPredicate(data);
    }
    
    @Override
    public boolean test(final Object o) {
        // equals is called on the device serial, so that serial must not be null;
        // recalculateStartTimes checks this before it filters.
        return this.data.getDeviceSerialNumber().equals(((ExperienceObject)o).getChargerObject().getSerialNumber());
    }
}
