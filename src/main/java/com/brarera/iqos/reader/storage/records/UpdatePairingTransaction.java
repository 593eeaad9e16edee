/*
 * Copies the pairing flag from an in-memory ChargerDevice to its stored ChargerDeviceRealm inside
 * a write transaction. isPairing is read during execute, so the model's current value is the one
 * persisted.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

import io.realm.Realm;

final class UpdatePairingTransaction implements Realm.Transaction {
    private final ChargerDeviceRealm device;
    private final ChargerDevice chargerDevice;

    private UpdatePairingTransaction(ChargerDeviceRealm device, ChargerDevice chargerDevice) {
        this.device = device;
        this.chargerDevice = chargerDevice;
    }

    public static Realm.Transaction create(ChargerDeviceRealm device, ChargerDevice chargerDevice) {
        return new UpdatePairingTransaction(device, chargerDevice);
    }

    @Override
    public void execute(Realm realm) {
        device.setPairing(chargerDevice.isPairing());
    }
}
