/*
 * Realm transaction that deletes every holder record in a query result captured when it is
 * created. HolderDeviceDao.deleteByParentProductId builds it from a parentProductId query and runs
 * it through executeTransaction.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.HolderDeviceRealm;

import io.realm.Realm;
import io.realm.RealmResults;

final class DeleteByParentProductIdTransaction implements Realm.Transaction {

    private final RealmResults<HolderDeviceRealm> device;

    private DeleteByParentProductIdTransaction(RealmResults<HolderDeviceRealm> deviceRealm) {
        this.device = deviceRealm;
    }

    public static Realm.Transaction create(RealmResults<HolderDeviceRealm> deviceRealm){
        return new DeleteByParentProductIdTransaction(deviceRealm);
    }

    @Override
    public void execute(Realm realm) {
        // This runs inside the write transaction that executeTransaction opens, which
        // deleteAllFromRealm requires. An empty result deletes nothing.
        device.deleteAllFromRealm();
    }
}
