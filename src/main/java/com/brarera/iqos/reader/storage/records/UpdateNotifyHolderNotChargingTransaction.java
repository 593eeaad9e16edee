/*
 * Stores the holder-not-charging notify setting on one stored charger. The boolean is captured by
 * create and set on the managed object during the write transaction.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

import io.realm.Realm;

final class UpdateNotifyHolderNotChargingTransaction implements Realm.Transaction {
    private final ChargerDeviceRealm device;
    private final boolean notify;

    private UpdateNotifyHolderNotChargingTransaction(ChargerDeviceRealm device, boolean notify) {
        this.device = device;
        this.notify = notify;
    }

    public static Realm.Transaction create(ChargerDeviceRealm device, boolean notify) {
        return new UpdateNotifyHolderNotChargingTransaction(device, notify);
    }

    @Override
    public void execute(Realm realm) {
        device.setNotifyHolderNotCharging(notify);
    }
}
