/*
 * Deletes every object in the supplied RealmResults. The query is not run here, so the caller
 * picks the rows; execute only performs the removal.
 */
package com.brarera.iqos.reader.storage.records;

import io.realm.Realm;
import io.realm.RealmResults;

final class DeleteByProductIdTransaction3 implements Realm.Transaction {
    private final RealmResults results;

    private DeleteByProductIdTransaction3(RealmResults results) {
        this.results = results;
    }

    public static Realm.Transaction create(RealmResults results) {
        return new DeleteByProductIdTransaction3(results);
    }

    @Override
    public void execute(Realm realm) {
        results.deleteAllFromRealm();
    }
}
