/*
 * Deletes the pending charger rows whose address field equals the given string, inside a Realm
 * write transaction. It matches on exact equality, so no match, or a null address with no null
 * rows, deletes nothing.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.PendingChargerDeviceRealm;
import io.realm.Realm;

final class DeleteByAddressTransaction implements Realm.Transaction {
    private final PendingChargerStore store;
    private final String address;

    private DeleteByAddressTransaction(PendingChargerStore store, String address) {
        this.store = store;
        this.address = address;
    }

    public static Realm.Transaction create(PendingChargerStore store, String address) {
        return new DeleteByAddressTransaction(store, address);
    }

    @Override
    public void execute(Realm realm) {
        // Every row with this address is removed, not only the first, so duplicate entries for one
        // address all go.
        realm.where(PendingChargerDeviceRealm.class).equalTo("address", address).findAll().deleteAllFromRealm();
    }
}
