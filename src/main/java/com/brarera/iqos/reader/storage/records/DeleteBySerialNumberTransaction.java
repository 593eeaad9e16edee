/*
 * Deletes every pending charger whose deviceSerialNumber field equals the given serial, all within
 * one write transaction. Because the query runs inside execute, it sees the database as it is when
 * the transaction starts.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.PendingChargerDeviceRealm;
import io.realm.Realm;

final class DeleteBySerialNumberTransaction implements Realm.Transaction {
    private final PendingChargerStore store;
    private final String serialNumber;

    private DeleteBySerialNumberTransaction(PendingChargerStore store, String serialNumber) {
        this.store = store;
        this.serialNumber = serialNumber;
    }

    public static Realm.Transaction create(PendingChargerStore store, String serialNumber) {
        return new DeleteBySerialNumberTransaction(store, serialNumber);
    }

    @Override
    public void execute(Realm realm) {
        // findAll rather than findFirst, so all pending rows sharing one serial number are removed
        // together.
        realm.where(PendingChargerDeviceRealm.class).equalTo("deviceSerialNumber", serialNumber).findAll().deleteAllFromRealm();
    }
}
