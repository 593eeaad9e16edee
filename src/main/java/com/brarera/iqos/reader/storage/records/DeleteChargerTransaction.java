/*
 * Deletes one managed ChargerDeviceRealm object inside a write transaction. The object must still
 * be valid and belong to the realm running execute, or Realm throws.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

import io.realm.Realm;

final class DeleteChargerTransaction implements Realm.Transaction {
    private final ChargerDeviceRealm device;

    private DeleteChargerTransaction(ChargerDeviceRealm device) {
        this.device = device;
    }

    public static Realm.Transaction create(ChargerDeviceRealm device) {
        return new DeleteChargerTransaction(device);
    }

    @Override
    public void execute(Realm realm) {
        device.deleteFromRealm();
    }
}
