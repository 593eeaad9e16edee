/*
 * Renames a pending charger record inside a write transaction. The name is captured at creation
 * and set as given on the managed PendingChargerDeviceRealm.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.PendingChargerDeviceRealm;

import io.realm.Realm;

final class UpdatePendingChargerNameTransaction implements Realm.Transaction {
    private final PendingChargerDeviceRealm device;
    private final String name;

    private UpdatePendingChargerNameTransaction(PendingChargerDeviceRealm device, String name) {
        this.device = device;
        this.name = name;
    }

    public static Realm.Transaction create(PendingChargerDeviceRealm device, String name) {
        return new UpdatePendingChargerNameTransaction(device, name);
    }

    @Override
    public void execute(Realm realm) {
        device.setName(name);
    }
}
