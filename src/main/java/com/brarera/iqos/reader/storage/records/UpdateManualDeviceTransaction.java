/*
 * Realm transaction that writes new product, parent and display values onto one managed
 * ManualDeviceRealm. ManualDeviceStore.updateManualDevice builds it through create with the
 * incoming values, after it has found that at least one of them differs, and runs it with
 * executeTransaction.
 */
package com.brarera.iqos.reader.storage.records;

import com.brarera.iqos.reader.storage.objects.device.ManualDeviceRealm;

import io.realm.Realm;

final class UpdateManualDeviceTransaction implements Realm.Transaction {

    /**
     * The managed row that is changed; it must belong to the realm whose transaction runs execute.
     */
    private final ManualDeviceRealm realm;
    private final String productId;
    private final String parentProductId;
    private final String parentCodeIdentify;
    private final String name;
    private final String status;

    private UpdateManualDeviceTransaction(ManualDeviceRealm realm, String productId, String parentProductId, String parentCodeIdentify, String name, String status) {
        this.realm = realm;
        this.productId = productId;
        this.parentProductId = parentProductId;
        this.parentCodeIdentify = parentCodeIdentify;
        this.name = name;
        this.status = status;
    }

    public static Realm.Transaction create(ManualDeviceRealm realm, String productId, String parentProductId, String parentCodeIdentify, String name, String status) {
        return new UpdateManualDeviceTransaction(realm, productId, parentProductId, parentCodeIdentify, name, status);
    }

    @Override
    public void execute(Realm realmDb) {
        // The three id fields are always written, so a null incoming value clears the stored one.
        realm.setProductId(productId);
        realm.setParentProductId(parentProductId);
        realm.setParentCodeIdentify(parentCodeIdentify);
        // Name and status are written only when non-null, so a null keeps the stored value; for
        // example, a null name leaves a stored "A" in place.
        if (name != null)
            realm.setName(name);
        if (status != null)
            realm.setStatus(status);
    }
}
