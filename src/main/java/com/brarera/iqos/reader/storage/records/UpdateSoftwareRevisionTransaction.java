/*
 * Writes a software revision string onto a stored charger during a write transaction. The revision
 * is fixed when create is called and stored as given, with no format check.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

import io.realm.Realm;

final class UpdateSoftwareRevisionTransaction implements Realm.Transaction {
    private final ChargerDeviceRealm device;
    private final String softwareRevision;

    private UpdateSoftwareRevisionTransaction(ChargerDeviceRealm device, String softwareRevision) {
        this.device = device;
        this.softwareRevision = softwareRevision;
    }

    public static Realm.Transaction create(ChargerDeviceRealm device, String softwareRevision) {
        return new UpdateSoftwareRevisionTransaction(device, softwareRevision);
    }

    @Override
    public void execute(Realm realm) {
        device.setSoftwareRevision(softwareRevision);
    }
}
