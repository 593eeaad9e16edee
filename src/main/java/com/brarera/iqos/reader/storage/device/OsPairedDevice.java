/*
 * Represents a device known only by an address and a name, with its pairing status fixed at
 * OS_PAIRED. Every other Device property is a constant: null strings, battery -1, device number 0,
 * not connected, not pending, BLE true. Setters other than setName discard their input. The class
 * does not declare Serializable itself but is serializable through the Device interface.
 */
package com.brarera.iqos.reader.storage.device;

public class OsPairedDevice implements Device {
    private String name;
    private String address;

    /**
     * equals and hashCode are not overridden, so two instances with the same address count as
     * different objects in collections.
     */
    public OsPairedDevice(String address, String name) {
        this.address = address;
        this.name = name;
    }

    @Override
    public DeviceType getType() {
        return DeviceType.OS_PAIRED;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PairingStatus getPairingStatus() {
        return PairingStatus.OS_PAIRED;
    }

    @Override
    public String getSoftwareRevision() {
        return null;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getCodeIdentify() {
        return null;
    }

    @Override
    public void setCodeIdentify(String codeIdentify) {

    }

    @Override
    public String getDeviceSerialNumber() {
        return null;
    }

    @Override
    public String getParentCodeIdentify() {
        return null;
    }

    @Override
    public void setParentCodeIdentify(String parentCodeIdentify) {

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
        return true;
    }

    @Override
    public String getParentProductId() {
        return null;
    }

    @Override
    public String getProductId() {
        return null;
    }

    @Override
    public void setProductId(String productId) {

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

    }
}
