/*
 * Realm transaction that deletes a set of ManualDeviceRealm rows the caller has already queried.
 * ManualDeviceStore finds the rows by codeIdentify, wraps them with create and passes the result
 * to executeTransaction.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.ManualDeviceRealm;

import io.realm.Realm;
import io.realm.RealmResults;

final class DeleteCodeIdentifyResultsTransaction implements Realm.Transaction {

    private final RealmResults<ManualDeviceRealm> results;

    private DeleteCodeIdentifyResultsTransaction(final RealmResults<ManualDeviceRealm> results) {
        this.results = results;
    }

    public static Realm.Transaction create(final RealmResults<ManualDeviceRealm> results) {
        return new DeleteCodeIdentifyResultsTransaction(results);
    }

    @Override
    public void execute(final Realm realm) {
        // Deleting managed rows needs an open write transaction, which executeTransaction provides
        // around this call.
        results.deleteAllFromRealm();
    }
}
