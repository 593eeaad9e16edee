/*
 * Stores one manually added device as a Realm record keyed by its codeIdentify string, filled once
 * from a ManualDevice by the copy constructor. The pairing status is kept only as its name string,
 * not as the source's status object. codeIdentify, isBleDevice and address have getters but no
 * public setters, so after construction they change only through the realmSet$ accessors.
 */
package com.brarera.iqos.reader.storage.objects.device;

import com.brarera.iqos.reader.storage.device.ManualDevice;

import io.realm.ManualDeviceRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class ManualDeviceRealm extends RealmObject implements ManualDeviceRealmRealmProxyInterface {

    /**
     * Field name used in queries on the primary key; it must stay equal to the codeIdentify
     * field's name.
     */
    public static final String CODE_IDENTIFY = "codeIdentify";

    /**
     * Primary key: Realm keeps at most one stored record per codeIdentify value.
     */
    @PrimaryKey
    private String codeIdentify;
    private String productId;
    private String status;
    private String name;
    private boolean isBleDevice;
    private String parentProductId;
    private String parentCodeIdentify;
    private String address;

    /**
     * No-argument constructor that Realm needs. On a proxy instance it attaches the object
     * context; otherwise the fields keep null and false.
     */
    public ManualDeviceRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public ManualDeviceRealm(ManualDevice manualDevice) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Written through realmSet$ directly because the class has no public setter for the key.
        realmSet$codeIdentify(manualDevice.getCodeIdentify());
        this.setProductId(manualDevice.getProductId());
        // A null pairing status becomes a null status string. Otherwise only the getStatusName()
        // text is stored, so nothing else about the status object survives in this record.
        this.setStatus(manualDevice.getPairingStatus() != null ? manualDevice.getPairingStatus().getStatusName() : null);
        this.setName(manualDevice.getName());
        // Like the key, isBleDevice and address have no public setter, so the constructor writes
        // them through realmSet$.
        realmSet$isBleDevice(manualDevice.isBleDevice());
        this.setParentProductId(manualDevice.getParentProductId());
        this.setParentCodeIdentify(manualDevice.getParentCodeIdentify());
        realmSet$address(manualDevice.getAddress());
    }


    public String getCodeIdentify() {
        return realmGet$codeIdentify();
    }

    public String getProductId() {
        return realmGet$productId();
    }

    public String getStatus() {
        return realmGet$status();
    }

    public String getName() {
        return realmGet$name();
    }

    public boolean isBleDevice() {
        return realmGet$isBleDevice();
    }

    public String getParentProductId() {
        return realmGet$parentProductId();
    }

    public String getParentCodeIdentify() {
        return realmGet$parentCodeIdentify();
    }

    public String getAddress() {
        return realmGet$address();
    }

    public void setProductId(String productId) {
        realmSet$productId(productId);
    }

    public void setParentProductId(String parentProductId) {
        realmSet$parentProductId(parentProductId);
    }

    public void setParentCodeIdentify(String parentCodeIdentify) {
        realmSet$parentCodeIdentify(parentCodeIdentify);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * Takes an already converted status name, not a status object.
     */
    public void setStatus(String status) {
        realmSet$status(status);
    }

    // Field accessors used by the Realm proxy
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$codeIdentify() {
        return codeIdentify;
    }

    @Override
    public boolean realmGet$isBleDevice() {
        return isBleDevice;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$parentCodeIdentify() {
        return parentCodeIdentify;
    }

    @Override
    public String realmGet$parentProductId() {
        return parentProductId;
    }

    @Override
    public String realmGet$productId() {
        return productId;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$codeIdentify(String codeIdentify) {
        this.codeIdentify = codeIdentify;
    }

    @Override
    public void realmSet$isBleDevice(boolean isBleDevice) {
        this.isBleDevice = isBleDevice;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$parentCodeIdentify(String parentCodeIdentify) {
        this.parentCodeIdentify = parentCodeIdentify;
    }

    @Override
    public void realmSet$parentProductId(String parentProductId) {
        this.parentProductId = parentProductId;
    }

    @Override
    public void realmSet$productId(String productId) {
        this.productId = productId;
    }

    @Override
    public void realmSet$status(String status) {
        this.status = status;
    }

}
