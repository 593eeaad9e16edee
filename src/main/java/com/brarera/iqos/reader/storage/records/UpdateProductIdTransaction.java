/*
 * Sets the product id on a stored charger inside a write transaction. The string is captured by
 * create and written unchanged, so null clears the stored id.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;

import io.realm.Realm;

final class UpdateProductIdTransaction implements Realm.Transaction {
    private final ChargerDeviceRealm device;
    private final String productId;

    private UpdateProductIdTransaction(ChargerDeviceRealm device, String productId) {
        this.device = device;
        this.productId = productId;
    }

    public static Realm.Transaction create(ChargerDeviceRealm device, String productId) {
        return new UpdateProductIdTransaction(device, productId);
    }

    @Override
    public void execute(Realm realm) {
        device.setProductId(productId);
    }
}
