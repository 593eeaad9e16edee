/*
 * Deletes all objects in a RealmResults that the caller built. The raw type accepts results of any
 * model class, and the filtering is done by whoever ran the query.
 */
package com.brarera.iqos.reader.storage.records;

import io.realm.Realm;
import io.realm.RealmResults;

final class DeleteByParentProductIdTransaction2 implements Realm.Transaction {
    private final RealmResults results;

    private DeleteByParentProductIdTransaction2(RealmResults results) {
        this.results = results;
    }

    public static Realm.Transaction create(RealmResults results) {
        return new DeleteByParentProductIdTransaction2(results);
    }

    @Override
    public void execute(Realm realm) {
        results.deleteAllFromRealm();
    }
}
