/*
 * Stores a new display name on a charger inside a write transaction. The string is fixed at
 * creation and written as given, so null or empty values are saved too.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

import io.realm.Realm;

final class UpdateNameTransaction implements Realm.Transaction {
    private final ChargerDeviceRealm device;
    private final String name;

    private UpdateNameTransaction(ChargerDeviceRealm device, String name) {
        this.device = device;
        this.name = name;
    }

    public static Realm.Transaction create(ChargerDeviceRealm device, String name) {
        return new UpdateNameTransaction(device, name);
    }

    @Override
    public void execute(Realm realm) {
        device.setName(name);
    }
}
