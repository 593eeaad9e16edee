/*
 * Holds a charger's state as a Realm row keyed by its address, so it can be persisted and
 * reloaded. The copy constructor snapshots a ChargerDevice field by field, builds a nested
 * HolderDeviceRealm for an attached holder, and keeps the pairing status only as its name string.
 * The no-argument constructor leaves the battery level at -1. The remaining methods are plain
 * getters and setters over the stored fields.
 */
package com.brarera.iqos.reader.storage.objects.device;

import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.HolderDevice;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ChargerDeviceRealm extends RealmObject {
    /**
     * Holds the same text as the primary key field's name, so code can refer to that field without
     * repeating the literal.
     */
    public static final String ADDRESS = "address";

    /**
     * Because the address is the primary key, two chargers with the same address map to a single
     * stored row.
     */
    @PrimaryKey
    private String address;
    private String name;
    private String codeIdentify;
    private int batteryLevel;
    /**
     * Nested Realm object; it stays null when the source charger had no holder at copy time.
     */
    private HolderDeviceRealm holderDevice;
    private boolean isPairing;
    /**
     * Boxed so it can be null; the getter and setter pass null through unchanged.
     */
    private Long epoch;
    private String deviceSerialNumber;
    private long deviceNumber;
    private String parentCodeIdentify;
    private String assetKey;
    private String productId;
    private String parentProductId;
    private boolean shouldNotification6BeReminded;
    private long creationTimeStamp;
    private long notification6Timestamp;
    private boolean isNotificationEnabled;
    /**
     * Pairing status kept as its name text rather than the status object; null when the source
     * charger reported no status.
     */
    private String status;
    private String softwareRevision;
    private boolean isNotifyHolderNotCharging;
    private boolean isNotifyHolderCharged;
    private int holderChargedVibrationMills;

    /**
     * Battery level starts at -1 instead of Java's default 0; Realm also relies on this public
     * no-argument constructor to build instances.
     */
    public ChargerDeviceRealm() {
        batteryLevel = -1;
    }

    /**
     * Copies each listed field from the charger; the charger must not be null, since its getters
     * are called directly.
     */
    public ChargerDeviceRealm(ChargerDevice charger) {
        // This -1 is overwritten a few lines later by the charger's own battery level.
        batteryLevel = -1;
        address = charger.getAddress();
        name = charger.getName();
        deviceNumber = charger.getDeviceNumber();
        epoch = charger.getEpoch();
        batteryLevel = charger.getBatteryLevel();
        codeIdentify = charger.getCodeIdentify();
        productId = charger.getProductId();
        deviceSerialNumber = charger.getDeviceSerialNumber();
        parentCodeIdentify = charger.getParentCodeIdentify();
        parentProductId = charger.getParentProductId();
        assetKey = charger.getAssetKey();
        // The source's isNotification6Reminded flag is stored under the name
        // shouldNotification6BeReminded.
        shouldNotification6BeReminded = charger.isNotification6Reminded();
        notification6Timestamp = charger.getNotification6Timestamp();
        isNotificationEnabled = charger.isNotificationEnabled();
        creationTimeStamp = charger.getCreationTimeStamp();
        isPairing = charger.isPairing();

        // Read once into a local so the null check and the copy use the same holder.
        final HolderDevice holder = charger.getHolderDevice();
        if (holder != null) {
            holderDevice = new HolderDeviceRealm(holder);
        }

        // getPairingStatus is called twice; when it is non-null, only the string from
        // getStatusName is kept.
        status = charger.getPairingStatus() != null ? charger.getPairingStatus().getStatusName() : null;

        softwareRevision = charger.getSoftwareRevision();

        isNotifyHolderNotCharging = charger.isNotifyHolderNotCharging();
        isNotifyHolderCharged = charger.isNotifyHolderCharged();
        holderChargedVibrationMills = charger.getHolderChargedVibrationMills();
    }

    public boolean isNotificationEnabled() {
        return isNotificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        isNotificationEnabled = notificationEnabled;
    }

    /**
     * May return null, since epoch is a boxed Long.
     */
    public Long getEpoch() {
        return epoch;
    }

    public void setEpoch(Long epoch) {
        this.epoch = epoch;
    }

    public long getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(long deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCodeIdentify() {
        return codeIdentify;
    }

    public void setCodeIdentify(String codeIdentify) {
        this.codeIdentify = codeIdentify;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * Returns the nested Realm holder, or null when none was copied or set.
     */
    public HolderDeviceRealm getHolderDevice() {
        return holderDevice;
    }

    public void setHolderDevice(HolderDeviceRealm holderDevice) {
        this.holderDevice = holderDevice;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public String getParentCodeIdentify() {
        return parentCodeIdentify;
    }

    public void setParentCodeIdentify(String parentCodeIdentify) {
        this.parentCodeIdentify = parentCodeIdentify;
    }

    public void setAssetKey(String assetKey) {
        this.assetKey = assetKey;
    }

    public String getAssetKey() {
        return assetKey;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getParentProductId() {
        return parentProductId;
    }

    public void setParentProductId(String parentProductId) {
        this.parentProductId = parentProductId;
    }

    public boolean isShouldNotification6BeReminded() {
        return shouldNotification6BeReminded;
    }

    public void setShouldNotification6BeReminded(boolean shouldNotification6BeReminded) {
        this.shouldNotification6BeReminded = shouldNotification6BeReminded;
    }

    public long getCreationTimeStamp() {
        return creationTimeStamp;
    }

    public void setCreationTimeStamp(long creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
    }

    public boolean isPairing() {
        return isPairing;
    }

    public void setPairing(boolean pairing) {
        isPairing = pairing;
    }

    public long getNotification6Timestamp() {
        return notification6Timestamp;
    }

    public void setNotification6Timestamp(long notification6Timestamp) {
        this.notification6Timestamp = notification6Timestamp;
    }

    public String getSoftwareRevision() {
        return softwareRevision;
    }

    public void setSoftwareRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

    /**
     * Returns the status name string stored by the copy constructor or by setStatus.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isNotifyHolderNotCharging() {
        return isNotifyHolderNotCharging;
    }

    public void setNotifyHolderNotCharging(boolean notifyHolderNotCharging) {
        isNotifyHolderNotCharging = notifyHolderNotCharging;
    }

    public boolean isNotifyHolderCharged() {
        return isNotifyHolderCharged;
    }

    public void setNotifyHolderCharged(boolean notifyHolderCharged) {
        isNotifyHolderCharged = notifyHolderCharged;
    }

    /**
     * Value copied from ChargerDevice.getHolderChargedVibrationMills or set directly; the class
     * does not check its range.
     */
    public int getHolderChargedVibrationMills() {
        return holderChargedVibrationMills;
    }

    public void setHolderChargedVibrationMills(int holderChargedVibrationMills) {
        this.holderChargedVibrationMills = holderChargedVibrationMills;
    }
}
