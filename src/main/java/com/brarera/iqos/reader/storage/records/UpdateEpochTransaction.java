/*
 * Sets the epoch field on a stored charger within a write transaction. The value is a boxed Long,
 * so null is passed through unchanged to setEpoch.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

import io.realm.Realm;

final class UpdateEpochTransaction implements Realm.Transaction {
    private final ChargerDeviceRealm device;
    private final Long epoch;

    private UpdateEpochTransaction(ChargerDeviceRealm device, Long epoch) {
        this.device = device;
        this.epoch = epoch;
    }

    public static Realm.Transaction create(ChargerDeviceRealm device, Long epoch) {
        return new UpdateEpochTransaction(device, epoch);
    }

    @Override
    public void execute(Realm realm) {
        device.setEpoch(epoch);
    }
}
