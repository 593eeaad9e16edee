/*
 * Realm transaction that deletes every stored PendingChargerDeviceRealm row in one call. It holds
 * no state, so one shared instance is handed out, and PendingChargerStore runs it through
 * executeTransaction.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.PendingChargerDeviceRealm;

import io.realm.Realm;

final class DeleteAllPendingChargersTransaction implements Realm.Transaction {

    private static final DeleteAllPendingChargersTransaction INSTANCE = new DeleteAllPendingChargersTransaction();

    private DeleteAllPendingChargersTransaction() {
    }

    public static Realm.Transaction getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(final Realm realm) {
        // Clears the whole table for the class, so no query is needed first.
        realm.delete(PendingChargerDeviceRealm.class);
    }

}
