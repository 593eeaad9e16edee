/*
 * Stores whether the user is told when the holder is charged, on one charger row. The boolean is
 * fixed at creation and written when the transaction runs.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

import io.realm.Realm;

final class UpdateNotifyHolderChargedTransaction implements Realm.Transaction {
    private final ChargerDeviceRealm device;
    private final boolean notify;

    private UpdateNotifyHolderChargedTransaction(ChargerDeviceRealm device, boolean notify) {
        this.device = device;
        this.notify = notify;
    }

    public static Realm.Transaction create(ChargerDeviceRealm device, boolean notify) {
        return new UpdateNotifyHolderChargedTransaction(device, notify);
    }

    @Override
    public void execute(Realm realm) {
        device.setNotifyHolderCharged(notify);
    }
}
