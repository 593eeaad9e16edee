/*
 * Copies the notification 6 timestamp from the in-memory ChargerDevice to its stored
 * ChargerDeviceRealm. The getter is called inside execute, so the model's value at transaction
 * time is what gets saved.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

import io.realm.Realm;

final class UpdateNotification6TimestampTransaction implements Realm.Transaction {
    private final ChargerDeviceRealm device;
    private final ChargerDevice chargerDevice;

    private UpdateNotification6TimestampTransaction(ChargerDeviceRealm device, ChargerDevice chargerDevice) {
        this.device = device;
        this.chargerDevice = chargerDevice;
    }

    public static Realm.Transaction create(ChargerDeviceRealm device, ChargerDevice chargerDevice) {
        return new UpdateNotification6TimestampTransaction(device, chargerDevice);
    }

    @Override
    public void execute(Realm realm) {
        device.setNotification6Timestamp(chargerDevice.getNotification6Timestamp());
    }
}
