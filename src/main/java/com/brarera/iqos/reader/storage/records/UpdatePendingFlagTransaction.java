/*
 * Copies the identification fields and notification settings of a pending charger onto a stored
 * charger, all in one write transaction. The name is copied only when the pending device has one,
 * so an existing name survives a nameless pending entry.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.device.PendingChargerDevice;
import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

import io.realm.Realm;

final class UpdatePendingFlagTransaction implements Realm.Transaction {
    private final ChargerDeviceRealm device;
    private final PendingChargerDevice pendingDevice;

    private UpdatePendingFlagTransaction(ChargerDeviceRealm device, PendingChargerDevice pendingDevice) {
        this.device = device;
        this.pendingDevice = pendingDevice;
    }

    public static Realm.Transaction create(ChargerDeviceRealm device, PendingChargerDevice pendingDevice) {
        return new UpdatePendingFlagTransaction(device, pendingDevice);
    }

    @Override
    public void execute(Realm realm) {
        // Codes, product ids and the asset key are written even when null, replacing any stored
        // values.
        device.setParentCodeIdentify(pendingDevice.getParentCodeIdentify());
        device.setParentProductId(pendingDevice.getParentProductId());
        device.setCodeIdentify(pendingDevice.getCodeIdentify());
        device.setProductId(pendingDevice.getProductId());
        device.setAssetKey(pendingDevice.getAssetKey());
        device.setNotificationEnabled(pendingDevice.isNotificationEnabled());
        device.setNotifyHolderNotCharging(pendingDevice.isNotifyHolderNotCharging());
        device.setNotifyHolderCharged(pendingDevice.isNotifyHolderCharged());
        // A null name is skipped rather than written, unlike the fields above.
        if (pendingDevice.getName() != null) {
            device.setName(pendingDevice.getName());
        }
    }
}
