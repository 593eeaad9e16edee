/*
 * Realm transaction that copies the haptic flag from a HolderDevice onto its stored record.
 * HolderDeviceDao.updateHaptic builds it only when the two flags differ. The flag is read from the
 * holder when execute runs, not when the transaction is created.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.device.HolderDevice;
import com.brarera.iqos.reader.storage.objects.device.HolderDeviceRealm;

import io.realm.Realm;

final class HapticTransaction implements Realm.Transaction {
    private final HolderDevice holder;
    private final HolderDeviceRealm device;

    private HapticTransaction(HolderDeviceRealm deviceRealm, HolderDevice holderDevice) {
        this.device = deviceRealm;
        this.holder = holderDevice;
    }

    public static Realm.Transaction create(HolderDeviceRealm deviceRealm, HolderDevice holderDevice){
        return new HapticTransaction(deviceRealm, holderDevice);
    }

    @Override
    public void execute(Realm realm) {
        device.setHaptic(holder.isHaptic());
    }
}
