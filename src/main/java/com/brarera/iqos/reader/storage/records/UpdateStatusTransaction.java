/*
 * Stores a charger's pairing status as its name string inside a write transaction. Only the text
 * from getStatusName is persisted, not the enum itself.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

import io.realm.Realm;

final class UpdateStatusTransaction implements Realm.Transaction {
    private final ChargerDeviceRealm device;
    private final Device.PairingStatus status;

    private UpdateStatusTransaction(ChargerDeviceRealm device, Device.PairingStatus status) {
        this.device = device;
        this.status = status;
    }

    public static Realm.Transaction create(ChargerDeviceRealm device, Device.PairingStatus status) {
        return new UpdateStatusTransaction(device, status);
    }

    @Override
    public void execute(Realm realm) {
        // A null status is stored as null instead of calling getStatusName on it.
        device.setStatus(status == null ? null : status.getStatusName());
    }
}
