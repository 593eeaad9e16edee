/*
 * Removes every object held in the given RealmResults when execute runs inside a write
 * transaction. An empty result set deletes nothing.
 */
package com.brarera.iqos.reader.storage.records;

import io.realm.Realm;
import io.realm.RealmResults;

final class DeleteByParentProductIdTransaction3 implements Realm.Transaction {
    private final RealmResults results;

    private DeleteByParentProductIdTransaction3(RealmResults results) {
        this.results = results;
    }

    public static Realm.Transaction create(RealmResults results) {
        return new DeleteByParentProductIdTransaction3(results);
    }

    @Override
    public void execute(Realm realm) {
        results.deleteAllFromRealm();
    }
}
