/*
 * Deletes the caller's pre-queried RealmResults in one write transaction. Objects added after the
 * query that match it are not deleted unless the live results include them.
 */
package com.brarera.iqos.reader.storage.records;

import io.realm.Realm;
import io.realm.RealmResults;

final class DeleteByProductIdTransaction2 implements Realm.Transaction {
    private final RealmResults results;

    private DeleteByProductIdTransaction2(RealmResults results) {
        this.results = results;
    }

    public static Realm.Transaction create(RealmResults results) {
        return new DeleteByProductIdTransaction2(results);
    }

    @Override
    public void execute(Realm realm) {
        results.deleteAllFromRealm();
    }
}
