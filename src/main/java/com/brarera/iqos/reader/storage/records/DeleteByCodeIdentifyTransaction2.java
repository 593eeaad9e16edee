/*
 * Deletes every object in a result set that the caller queried beforehand. The results must belong
 * to the Realm instance whose write transaction runs execute.
 */
package com.brarera.iqos.reader.storage.records;

import io.realm.Realm;
import io.realm.RealmResults;

final class DeleteByCodeIdentifyTransaction2 implements Realm.Transaction {
    private final RealmResults results;

    private DeleteByCodeIdentifyTransaction2(RealmResults results) {
        this.results = results;
    }

    public static Realm.Transaction create(RealmResults results) {
        return new DeleteByCodeIdentifyTransaction2(results);
    }

    @Override
    public void execute(Realm realm) {
        results.deleteAllFromRealm();
    }
}
