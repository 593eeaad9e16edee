/*
 * Realm transaction that removes one stored holder record. HolderDeviceDao.deleteDevice first
 * looks up the managed record by deviceNumber, because deleteFromRealm works only on a managed
 * object.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.HolderDeviceRealm;

import io.realm.Realm;

final class DeleteDeviceTransaction implements Realm.Transaction {
    private final HolderDeviceRealm device;

    private DeleteDeviceTransaction(HolderDeviceRealm deviceRealm) {
        this.device = deviceRealm;
    }

    public static Realm.Transaction create(HolderDeviceRealm deviceRealm){
        return new DeleteDeviceTransaction(deviceRealm);
    }

    @Override
    public void execute(Realm realm) {
        device.deleteFromRealm();
    }
}
