/*
 * A Realm transaction that runs RecalcConsumer over the experiences chosen by
 * recalculateStartTimes, so all of their updates and deletions are committed together in one
 * write.
 */
package com.brarera.iqos.reader.storage.records;

import com.annimon.stream.Stream;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

import io.realm.Realm;

import java.util.List;

final class RecalcTransaction implements Realm.Transaction {
    private final ExperienceRepository repository;
    private final List experiences;
    private final ChargerDevice data;
    
    private RecalcTransaction(final ExperienceRepository repository, final List experiences, final ChargerDevice data) {
        this.repository = repository;
        this.experiences = experiences;
        this.data = data;
    }
    
    public static Realm.Transaction create(final ExperienceRepository repository, final List experiences, final ChargerDevice data) {
        return new RecalcTransaction(repository, experiences, data);
    }
    
    @Override
    public void execute(final Realm realm) {
        // The list must hold managed ExperienceObject instances from the realm that runs this
        // transaction, because the consumer changes and deletes them in place.
        Stream.of(this.experiences).forEach(RecalcConsumer.create(this.repository, this.data));
    }
}
