/*
 * Saves the notifications-enabled setting of a ChargerDevice onto its database object within a
 * write transaction. The setting is read from the model during execute, not when the transaction
 * object is built.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

import io.realm.Realm;

final class UpdateNotificationEnabledTransaction implements Realm.Transaction {
    private final ChargerDeviceRealm device;
    private final ChargerDevice chargerDevice;

    private UpdateNotificationEnabledTransaction(ChargerDeviceRealm device, ChargerDevice chargerDevice) {
        this.device = device;
        this.chargerDevice = chargerDevice;
    }

    public static Realm.Transaction create(ChargerDeviceRealm device, ChargerDevice chargerDevice) {
        return new UpdateNotificationEnabledTransaction(device, chargerDevice);
    }

    @Override
    public void execute(Realm realm) {
        device.setNotificationEnabled(chargerDevice.isNotificationEnabled());
    }
}
