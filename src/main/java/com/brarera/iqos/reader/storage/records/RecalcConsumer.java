/*
 * Applies the charger epoch to one experience inside RecalcTransaction. The epoch divided by 1000
 * is added to the stored initial start. The record is then either updated and marked recalculated,
 * or deleted when that start time already exists.
 */
package com.brarera.iqos.reader.storage.records;

import android.util.Log;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.objects.ExperienceObject;

final class RecalcConsumer implements Consumer {

    private final ExperienceRepository repository;
    private final ChargerDevice data;


    private RecalcConsumer(final ExperienceRepository repository, final ChargerDevice data) {
        this.repository = repository;
        this.data = data;
    }

    public static Consumer create(final ExperienceRepository repository, final ChargerDevice data) {
        return new RecalcConsumer(repository, data);
    }


    @Override
    public void accept(Object o) {
        final ExperienceObject experienceObject = (ExperienceObject) o;
        // For example, an epoch of 5,000,000 becomes 5,000, so an initial start of 120 becomes
        // 5,120.
        final long epoch = this.data.getEpoch() / 1000L;
        final long startHeating = experienceObject.getInitialStartHeating() + epoch;

        if (this.repository.startHeatingExists(startHeating)) {
            Log.w(ExperienceRepository.TAG6, "Start heating time exists for recalculated value");
            // Deleting instead of updating keeps start times unique, the same rule
            // insertExperience enforces.
            experienceObject.deleteFromRealm();


        } else {
            experienceObject.setStartHeating(startHeating);
            experienceObject.setInitialStartHeating(startHeating);
            experienceObject.setStartTimeRecalculated(true);
        }
    }
}
