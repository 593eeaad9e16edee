/*
 * Writes a battery level onto a stored charger inside a write transaction. The number is fixed
 * when create is called; it is stored as given, with no range check.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

import io.realm.Realm;

final class UpdateBatteryLevelTransaction implements Realm.Transaction {
    private final ChargerDeviceRealm device;
    private final int batteryLevel;

    private UpdateBatteryLevelTransaction(ChargerDeviceRealm device, int batteryLevel) {
        this.device = device;
        this.batteryLevel = batteryLevel;
    }

    public static Realm.Transaction create(ChargerDeviceRealm device, int batteryLevel) {
        return new UpdateBatteryLevelTransaction(device, batteryLevel);
    }

    @Override
    public void execute(Realm realm) {
        // Setting the field on a managed object inside the transaction is what persists it.
        device.setBatteryLevel(batteryLevel);
    }
}
