/*
 * Copies the holder-charged vibration duration from an in-memory ChargerDevice onto its stored
 * ChargerDeviceRealm. The value is read when execute runs, not at create, so changes made to the
 * model in between are saved.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

import io.realm.Realm;

final class UpdateHolderVibrationTransaction implements Realm.Transaction {
    private final ChargerDeviceRealm device;
    private final ChargerDevice chargerDevice;

    private UpdateHolderVibrationTransaction(ChargerDeviceRealm device, ChargerDevice chargerDevice) {
        this.device = device;
        this.chargerDevice = chargerDevice;
    }

    public static Realm.Transaction create(ChargerDeviceRealm device, ChargerDevice chargerDevice) {
        return new UpdateHolderVibrationTransaction(device, chargerDevice);
    }

    @Override
    public void execute(Realm realm) {
        device.setHolderChargedVibrationMills(chargerDevice.getHolderChargedVibrationMills());
    }
}
