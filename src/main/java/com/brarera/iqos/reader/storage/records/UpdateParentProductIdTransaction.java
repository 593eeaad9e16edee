/*
 * Writes a parent product id onto a stored charger in a write transaction. The string is fixed at
 * creation and written as given, so null overwrites any earlier value.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

import io.realm.Realm;

final class UpdateParentProductIdTransaction implements Realm.Transaction {
    private final ChargerDeviceRealm device;
    private final String parentProductId;

    private UpdateParentProductIdTransaction(ChargerDeviceRealm device, String parentProductId) {
        this.device = device;
        this.parentProductId = parentProductId;
    }

    public static Realm.Transaction create(ChargerDeviceRealm device, String parentProductId) {
        return new UpdateParentProductIdTransaction(device, parentProductId);
    }

    @Override
    public void execute(Realm realm) {
        device.setParentProductId(parentProductId);
    }
}
