/*
 * Realm transaction that writes a holder's identifying fields and name onto its stored record in
 * one write. HolderDeviceDao.updateDeviceFields captures the values and builds this transaction
 * only after finding that some compared field differs. The values are applied when Realm calls
 * execute inside its write transaction.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.HolderDeviceRealm;

import io.realm.Realm;

final class DeviceFieldsTransaction implements Realm.Transaction {
    private final HolderDeviceRealm device;
    private final String assetKey;
    private final String codeIdentify;
    private final String productId;
    private final String parentProductId;
    private final String parentCodeIdentify;
    private final boolean ble;
    private final String name;

    private DeviceFieldsTransaction(HolderDeviceRealm deviceRealm, String assetKey, String codeIdentify, String productId, String parentProductId, String parentCodeIdentify, boolean ble, String name) {
        this.device = deviceRealm;
        this.assetKey = assetKey;
        this.codeIdentify = codeIdentify;
        this.productId = productId;
        this.parentProductId = parentProductId;
        this.parentCodeIdentify = parentCodeIdentify;
        this.ble = ble;
        this.name = name;
    }

    public static Realm.Transaction create(HolderDeviceRealm deviceRealm, String assetKey, String codeIdentify, String productId, String parentProductId, String parentCodeIdentify, boolean ble, String name){
        return new DeviceFieldsTransaction(deviceRealm, assetKey, codeIdentify, productId, parentProductId, parentCodeIdentify, ble, name);
    }

    @Override
    public void execute(Realm realm) {
        // These six setters run unconditionally, so null values are passed straight to the record.
        // Only the name is guarded below.
        device.setAssetKey(assetKey);
        device.setCodeIdentify(codeIdentify);
        device.setProductId(productId);
        device.setParentProductId(parentProductId);
        device.setParentCodeIdentify(parentCodeIdentify);
        // The flag is a primitive, so it can never be null and is always written.
        device.setBLE(ble);
        // a missing name keeps the stored one
        if (name != null) {
            device.setName(name);
        }
    }
}
