/*
 * Removes every ChargerDeviceRealm row in one transaction. The class has no state, so one shared
 * instance is reused for all calls.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;
import io.realm.Realm;

final class DeleteAllTransaction implements Realm.Transaction {
    private static final DeleteAllTransaction INSTANCE = new DeleteAllTransaction();

    private DeleteAllTransaction() {
    }

    public static Realm.Transaction create() {
        return INSTANCE;
    }

    @Override
    public void execute(Realm realm) {
        // Deletes the whole table's rows; an empty table is left unchanged.
        realm.delete(ChargerDeviceRealm.class);
    }
}
