/*
 * Describes a holder: its number, serial and code identifiers, product ids, haptic and BLE flags,
 * notification preference and software revision. It is copied from a HolderDeviceRealm or created
 * from a serial number and device number. A holder has no address of its own. It is linked to a
 * ChargerDevice through that charger's holderDevice field, and isConnected finds that charger
 * through DeviceManager. Identity rests on deviceNumber alone, which both equals and the
 * isConnected search use.
 */
package com.brarera.iqos.reader.storage.device;

import android.support.annotation.Nullable;

import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.objects.device.HolderDeviceRealm;

import java.io.Serializable;

public class HolderDevice implements Device, Serializable {

    private long deviceNumber;
    private long epoch;
    private String name;
    private String codeIdentify;
    private String productId;
    private String deviceSerialNumber;
    private String parentCodeIdentify;
    private String parentProductId;
    /**
     * Boxed so it can be null; isHaptic returns null until a value is set or loaded.
     */
    private Boolean haptic;
    private boolean wasPaired;
    private boolean notificationEnabled = true;
    /**
     * Starts as REGISTERED, and neither constructor changes it.
     */
    private PairingStatus pairingStatus = PairingStatus.REGISTERED;
    private boolean ble;
    private String assetKey;
    private String softwareRevision;

    public HolderDevice() {
    }

    /**
     * Copies the stored holder. pairingStatus is not among the copied values, so it keeps its
     * default.
     */
    @SuppressWarnings("unused")
    public HolderDevice(HolderDeviceRealm holderDeviceRealm) {
        deviceNumber = holderDeviceRealm.getDeviceNumber();
        epoch = holderDeviceRealm.getEpoch();
        name = holderDeviceRealm.getName();
        codeIdentify = holderDeviceRealm.getCodeIdentify();
        productId = holderDeviceRealm.getProductId();
        deviceSerialNumber = holderDeviceRealm.getDeviceSerialNumber();
        parentCodeIdentify = holderDeviceRealm.getParentCodeIdentify();
        parentProductId = holderDeviceRealm.getParentProductId();
        haptic = holderDeviceRealm.isHaptic();
        ble = holderDeviceRealm.isBLE();
        assetKey = holderDeviceRealm.getAssetKey();
        wasPaired = holderDeviceRealm.wasPaired();
        notificationEnabled = holderDeviceRealm.isNotificationEnabled();
        softwareRevision = holderDeviceRealm.getSoftwareRevision();
    }

    /**
     * Builds a holder from a serial number and device number; every other field keeps its default.
     */
    public HolderDevice(String holderDeviceSerialNumber, long deviceNumber) {
        this.deviceSerialNumber = holderDeviceSerialNumber;
        this.deviceNumber = deviceNumber;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    @Override
    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public long getEpoch() {
        return epoch;
    }

    public void setEpoch(long epoch) {
        this.epoch = epoch;
    }

    @Override
    public long getDeviceNumber() {
        return deviceNumber;
    }

    @Override
    public boolean isBle() {
        return ble;
    }

    public void setDeviceNumber(long deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public DeviceType getType() {
        return DeviceType.HOLDER;
    }

    /**
     * Always null; connection state is worked out through the charger instead.
     */
    public String getAddress() {
        return null;
    }

    public String getName() {
        return name;
    }

    public String getCodeIdentify() {
        return codeIdentify;
    }

    public void setCodeIdentify(String holderDeviceID) {
        this.codeIdentify = holderDeviceID;
    }

    /**
     * Fixed at -1; this object stores no battery level.
     */
    public int getBatteryLevel() {
        return -1;
    }

    public boolean isPending() {
        return false;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    /**
     * Walks the chargers from DeviceManager and takes the first one whose holder equals this one
     * by deviceNumber. With no match it returns false.
     */
    public boolean isConnected() {
        // A holder counts as connected when the charger holding it is connected
        for (ChargerDevice chargerDevice : DeviceManager.getInstance().getChargers()) {
            if (this.equals(chargerDevice.getHolderDevice())) {
                return chargerDevice.isConnected();
            }
        }
        return false;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHaptic(Boolean haptic) {
        this.haptic = haptic;
    }

    @Nullable
    public Boolean isHaptic() {
        return haptic;
    }

    public String getParentCodeIdentify() {
        return parentCodeIdentify;
    }

    public void setParentCodeIdentify(String parentCodeIdentify) {
        this.parentCodeIdentify = parentCodeIdentify;
    }

    public String getAssetKey() {
        return assetKey;
    }

    public void setAssetKey(String assetKey) {
        this.assetKey = assetKey;
    }

    public void setParentProductId(String parentProductId) {
        this.parentProductId = parentProductId;
    }

    public String getParentProductId() {
        return parentProductId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }


    /**
     * Compares deviceNumber only. Two holders with different serials but the same number match,
     * and two holders left at number 0 match each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        HolderDevice that = (HolderDevice) o;

        return deviceNumber == that.deviceNumber;
    }

    /**
     * Folds the 64-bit number into 32 bits the way Long.hashCode does, in line with equals.
     * Changing deviceNumber while the holder is in a hash-based collection breaks lookups.
     */
    @Override
    public int hashCode() {
        return (int) (deviceNumber ^ (deviceNumber >>> 32));
    }

    public PairingStatus getPairingStatus() {
        return pairingStatus;
    }

    public void setPairingStatus(PairingStatus pairingStatus) {
    }

    public String getSoftwareRevision() {
        return softwareRevision;
    }

    public boolean wasPaired() {
        return wasPaired;
    }

    public void setWasPaired(boolean wasPaired) {
        this.wasPaired = wasPaired;
    }

    public void setBle(boolean ble) {
        this.ble = ble;
    }

    public void setSoftwareRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }
}
