/*
 * Removes a single PendingChargerDeviceRealm from the database inside a write transaction. The
 * object passed in must be managed by the realm that runs execute and must still exist.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.PendingChargerDeviceRealm;

import io.realm.Realm;

final class DeletePendingChargerTransaction implements Realm.Transaction {
    private final PendingChargerDeviceRealm device;

    private DeletePendingChargerTransaction(PendingChargerDeviceRealm device) {
        this.device = device;
    }

    public static Realm.Transaction create(PendingChargerDeviceRealm device) {
        return new DeletePendingChargerTransaction(device);
    }

    @Override
    public void execute(Realm realm) {
        device.deleteFromRealm();
    }
}
