/*
 * Realm transaction that deletes one managed ManualDeviceRealm object. ManualDeviceStore captures
 * it through create and runs it with executeTransaction.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.ManualDeviceRealm;

import io.realm.Realm;

final class DeleteManualDeviceTransaction implements Realm.Transaction {

    private final ManualDeviceRealm realm;

    private DeleteManualDeviceTransaction(ManualDeviceRealm realm) {
        this.realm = realm;
    }

    public static Realm.Transaction create(ManualDeviceRealm realm) {
        return new DeleteManualDeviceTransaction(realm);
    }

    @Override
    public void execute(Realm realmDb) {
        // The captured object is tied to its own Realm, so the Realm parameter is not needed here.
        realm.deleteFromRealm();
    }
}
