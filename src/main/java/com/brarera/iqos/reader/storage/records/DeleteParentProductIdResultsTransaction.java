/*
 * Realm transaction that deletes a set of ManualDeviceRealm rows the caller has already queried.
 * ManualDeviceStore selects them by parentProductId, wraps them with create and runs the result
 * through executeTransaction.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.ManualDeviceRealm;

import io.realm.Realm;
import io.realm.RealmResults;

final class DeleteParentProductIdResultsTransaction implements Realm.Transaction {

    private final RealmResults<ManualDeviceRealm> results;

    private DeleteParentProductIdResultsTransaction(final RealmResults<ManualDeviceRealm> results) {
        this.results = results;
    }

    public static Realm.Transaction create(final RealmResults<ManualDeviceRealm> results) {
        return new DeleteParentProductIdResultsTransaction(results);
    }

    @Override
    public void execute(final Realm realm) {
        // Removes all captured rows at once; if the results are empty, nothing changes.
        results.deleteAllFromRealm();
    }
}
