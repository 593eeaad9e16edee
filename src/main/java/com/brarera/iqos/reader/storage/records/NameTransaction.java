/*
 * Realm transaction that sets a holder record's name. HolderDeviceDao.updateName builds it after
 * checking that the name differs. The value is written as given, null included, unlike in
 * DeviceFieldsTransaction.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.HolderDeviceRealm;

import io.realm.Realm;

final class NameTransaction implements Realm.Transaction {
    private final String name;
    private final HolderDeviceRealm device;

    private NameTransaction(HolderDeviceRealm deviceRealm, String name) {
        this.device = deviceRealm;
        this.name = name;
    }

    public static Realm.Transaction create(HolderDeviceRealm deviceRealm, String name){
        return new NameTransaction(deviceRealm, name);
    }

    @Override
    public void execute(Realm realm) {
        device.setName(name);
    }
}
