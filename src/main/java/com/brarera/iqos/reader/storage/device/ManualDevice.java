/*
 * Represents a device described by a code, product id, parent ids, name, address, a BLE flag and a
 * status string. It is loaded from a ManualDeviceRealm or derived from a ChargerDevice, and
 * ChargerDevice(ManualDevice) turns it back into a charger, which needs a non-null address.
 * Properties it does not keep are fixed: no serial number, asset key or software revision, battery
 * -1, device number 0, never connected or pending, notifications off. Setters for notifications
 * and the asset key ignore their input.
 */
package com.brarera.iqos.reader.storage.device;

import com.brarera.iqos.reader.storage.objects.device.ManualDeviceRealm;

import java.io.Serializable;

public class ManualDevice implements Device, Serializable {

    private String codeIdentify;
    private String productId;
    /**
     * Kept as the raw status name; getPairingStatus converts it on each call.
     */
    private String status;
    private String name;
    private String parentProductId;
    private String parentCodeIdentify;
    private boolean bleDevice;
    private String address;

    public ManualDevice() {
    }

    @SuppressWarnings("unused")
    public ManualDevice(ManualDeviceRealm deviceRealm) {
        codeIdentify = deviceRealm.getCodeIdentify();
        productId = deviceRealm.getProductId();
        status = deviceRealm.getStatus();
        name = deviceRealm.getName();
        bleDevice = deviceRealm.isBleDevice();
        parentProductId = deviceRealm.getParentProductId();
        parentCodeIdentify = deviceRealm.getParentCodeIdentify();
        address = deviceRealm.getAddress();
    }

    /**
     * The charger's serial number, not its codeIdentify, becomes this code;
     * ChargerDevice(ManualDevice) routes it back to deviceSerialNumber only when it starts with
     * "0x". A charger with no pairing status gives a null status here.
     */
    public ManualDevice(ChargerDevice chargerDevice) {
        this.codeIdentify = chargerDevice.getDeviceSerialNumber();
        this.productId = chargerDevice.getProductId();
        this.status = chargerDevice.getPairingStatus() == null ? null : chargerDevice.getPairingStatus().getStatusName();
        this.name = chargerDevice.getName();
        this.parentProductId = chargerDevice.getParentProductId();
        this.parentCodeIdentify = chargerDevice.getParentCodeIdentify();
        // A device derived from a charger is marked BLE through bleDevice, which isBleDevice
        // reads.
        this.bleDevice = true;
        this.address = chargerDevice.getAddress();
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public DeviceType getType() {
        return DeviceType.MANUAL;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getCodeIdentify() {
        return codeIdentify;
    }

    @Override
    public void setCodeIdentify(String codeIdentify) {
        this.codeIdentify = codeIdentify;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    @Override
    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String getDeviceSerialNumber() {
        return null;
    }

    @Override
    public String getParentCodeIdentify() {
        return parentCodeIdentify;
    }

    @Override
    public void setParentCodeIdentify(String parentCodeIdentify) {
        this.parentCodeIdentify = parentCodeIdentify;
    }

    @Override
    public String getAssetKey() {
        return null;
    }

    @Override
    public int getBatteryLevel() {
        return -1;
    }

    @Override
    public boolean isPending() {
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public long getDeviceNumber() {
        return 0;
    }

    @Override
    public boolean isBle() {
        return false;
    }

    @Override
    public String getParentProductId() {
        return parentProductId;
    }

    @Override
    public boolean isNotificationEnabled() {
        return false;
    }

    @Override
    public void setNotificationEnabled(boolean notificationEnabled) {

    }

    @Override
    public void setAssetKey(String assetKey) {

    }

    @Override
    public void setParentProductId(String parentProductId) {
        this.parentProductId = parentProductId;
    }

    /**
     * Converts the stored string on every call; a null or unrecognized status gives null.
     */
    @Override
    public PairingStatus getPairingStatus() {
        return PairingStatus.fromStatusName(status);
    }

    @Override
    public String getSoftwareRevision() {
        return null;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(boolean bleDevice) {
        this.bleDevice = bleDevice;
    }
}
