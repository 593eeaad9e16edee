/*
 * Holds one BLE charger's identity, pairing state, notification preferences and the holder it
 * carries, built from a ManualDevice, a PendingChargerDevice, a stored ChargerDeviceRealm or a
 * property map. Each constructor copies a different subset of fields, so the rest keep their
 * defaults: battery -1, notification flags true, and pairing status null unless one is given.
 * Equality and hashing rest on the address alone. Connection state is read from the
 * BluetoothLeService singleton when asked. The attached HolderDevice supplies the holder number
 * and software revision through two delegating getters, which fall back to 0 and an empty string
 * when no holder is set.
 */
package com.brarera.iqos.reader.storage.device;

import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;
import com.brarera.iqos.reader.storage.objects.device.HolderDeviceRealm;

import java.io.Serializable;
import java.util.Map;

public class ChargerDevice implements Device, Serializable {
    private String address;
    private String name;
    private String codeIdentify;
    private long deviceNumber;
    private Long epoch;
    /**
     * Stays -1 unless a stored record, the property map or setBatteryLevel supplies a level.
     * HolderDevice, ManualDevice and OsPairedDevice report the same -1.
     */
    private int batteryLevel = -1;
    private String productId;
    private String deviceSerialNumber;
    private String parentCodeIdentify;
    private String parentProductId;
    private String assetKey;
    private boolean notification6Reminded = true;
    private long notification6Timestamp;
    private boolean notificationEnabled = true;
    /**
     * Only the property-map constructor sets this. isConnected also asks the Bluetooth service, so
     * false here does not mean the charger is disconnected.
     */
    private boolean connected;
    private boolean pairing;
    /**
     * The holder this charger carries, or null when none is attached; the holder getters further
     * down handle the null case.
     */
    private HolderDevice holderDevice;
    private long creationTimeStamp;
    private PairingStatus pairingStatus;
    private long lastUpdateTime;
    private long lastSeenTime;
    private String softwareRevision;
    private boolean notifyHolderNotCharging = true;
    private boolean notifyHolderCharged = true;
    private int holderChargedVibrationMills;

    /**
     * Builds a charger from a manually described device. The address is required because equals
     * and hashCode depend on it, so a null address throws IllegalArgumentException before anything
     * else is copied.
     */
    public ChargerDevice(ManualDevice device) {
        this.address = device.getAddress();

        if (address == null) {
            throw new IllegalArgumentException("Address should not be null");
        }

        this.name = device.getName();
        this.productId = device.getProductId();

        // Routes the manual code by its prefix. A value starting with "0x" goes to
        // deviceSerialNumber and leaves codeIdentify null. Any other value, including null, goes
        // to codeIdentify. ManualDevice(ChargerDevice) stores the charger's serial number as its
        // code, so a serial that starts with "0x" comes back into the same field.
        if (device.getCodeIdentify() != null && device.getCodeIdentify().startsWith("0x")) {
            this.deviceSerialNumber = device.getCodeIdentify();
        } else {
            this.codeIdentify = device.getCodeIdentify();
        }

        this.parentCodeIdentify = device.getParentCodeIdentify();
        this.parentProductId = device.getParentProductId();
        this.pairingStatus = device.getPairingStatus();
        this.creationTimeStamp = System.currentTimeMillis();
    }

    /**
     * Copies a pending charger. Epoch, battery level, holder and software revision are not carried
     * over, so they stay null, -1, null and null.
     */
    public ChargerDevice(PendingChargerDevice pending) {
        this.address = pending.getAddress();
        this.name = pending.getName();
        this.deviceNumber = pending.getDeviceNumber();
        this.codeIdentify = pending.getCodeIdentify();
        this.productId = pending.getProductId();
        this.deviceSerialNumber = pending.getDeviceSerialNumber();
        this.parentCodeIdentify = pending.getParentCodeIdentify();
        this.parentProductId = pending.getParentProductId();
        this.assetKey = pending.getAssetKey();
        this.notificationEnabled = pending.isNotificationEnabled();
        this.pairingStatus = pending.getPairingStatus();
        this.creationTimeStamp = System.currentTimeMillis();
        this.notifyHolderNotCharging = pending.isNotifyHolderNotCharging();
        this.notifyHolderCharged = pending.isNotifyHolderCharged();
    }

    /**
     * Restores a charger from its Realm record. connected, lastUpdateTime and lastSeenTime are not
     * read from the record, so after loading they are false, 0 and 0.
     */
    public ChargerDevice(ChargerDeviceRealm deviceRealm) {
        this.address = deviceRealm.getAddress();
        this.name = deviceRealm.getName();
        this.deviceNumber = deviceRealm.getDeviceNumber();
        this.epoch = deviceRealm.getEpoch();
        this.batteryLevel = deviceRealm.getBatteryLevel();
        this.codeIdentify = deviceRealm.getCodeIdentify();
        this.productId = deviceRealm.getProductId();
        this.deviceSerialNumber = deviceRealm.getDeviceSerialNumber();
        this.parentCodeIdentify = deviceRealm.getParentCodeIdentify();
        this.parentProductId = deviceRealm.getParentProductId();
        this.assetKey = deviceRealm.getAssetKey();
        this.notification6Reminded = deviceRealm.isShouldNotification6BeReminded();
        this.notification6Timestamp = deviceRealm.getNotification6Timestamp();
        this.notificationEnabled = deviceRealm.isNotificationEnabled();
        this.creationTimeStamp = deviceRealm.getCreationTimeStamp();
        this.pairing = deviceRealm.isPairing();

        // The record's holder is wrapped in a new HolderDevice only when present; otherwise
        // holderDevice stays null.
        HolderDeviceRealm holderDevice = deviceRealm.getHolderDevice();
        if (holderDevice != null) {
            this.holderDevice = new HolderDevice(holderDevice);
        }
        // fromStatusName matches case-insensitively and returns null for an unknown or null
        // status, so a loaded charger can report a null pairing status.
        this.pairingStatus = PairingStatus.fromStatusName(deviceRealm.getStatus());
        this.softwareRevision = deviceRealm.getSoftwareRevision();
        this.notifyHolderNotCharging = deviceRealm.isNotifyHolderNotCharging();
        this.notifyHolderCharged = deviceRealm.isNotifyHolderCharged();
        this.holderChargedVibrationMills = deviceRealm.getHolderChargedVibrationMills();
    }

    /**
     * Builds a charger from a loosely typed map. The casts need a Boolean under "connected" and a
     * Double under "battery_value"; a missing value or any other type throws while casting or
     * unboxing. A battery_value of 87.0 gives level 87, and 87.9 truncates to 87. The address is
     * never set here, and the serial number goes to codeIdentify.
     */
    public ChargerDevice(Map properties) {
        super();
        this.name = (String) properties.get("name");
        this.connected = (boolean) properties.get("connected");
        this.batteryLevel = (int) (double) properties.get("battery_value");
        this.codeIdentify = (String) properties.get("serial_number");
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    @Override
    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    @Override
    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public Long getEpoch() {
        return epoch;
    }

    public void setEpoch(Long epoch) {
        this.epoch = epoch;
    }

    @Override
    public long getDeviceNumber() {
        return deviceNumber;
    }

    @Override
    public boolean isBle() {
        return true;
    }

    @Override
    public String getParentProductId() {
        return parentProductId;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    @Override
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setDeviceNumber(long deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    /**
     * Leaves every field at its default, including a null address; equals treats two chargers with
     * null addresses as equal.
     */
    public ChargerDevice() {
        super();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public DeviceType getType() {
        return DeviceType.CHARGER;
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

    public boolean isPending() {
        return false;
    }

    /**
     * Reports connected when the flag is set, or when the BluetoothLeService singleton exists and
     * reports this charger connected. A set flag skips the service query, and a null service
     * counts as not connected.
     */
    public boolean isConnected() {
        final BluetoothLeService bluetoothLeService = BluetoothLeService.getInstance();
        return connected || bluetoothLeService != null && bluetoothLeService.isConnected(this);
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public HolderDevice getHolderDevice() {
        return holderDevice;
    }

    public void setHolderDevice(HolderDevice holderDevice) {
        this.holderDevice = holderDevice;
    }

    /**
     * Two chargers are equal when their addresses match exactly or are both null. The getClass
     * check keeps other Device types from matching even when they share the address.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ChargerDevice that = (ChargerDevice) o;

        if (address != null) {
            return address.equals(that.address);
        } else {
            return that.address == null;
        }
    }

    /**
     * Hashes only the address, in line with equals. Changing the address of a charger already held
     * in a hash-based collection leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return address != null ? address.hashCode() : 0;
    }

    /**
     * Returns 0 when no holder is attached, which is also a HolderDevice's default number.
     */
    public long getHolderDeviceNumber() {
        return holderDevice == null ? 0 : holderDevice.getDeviceNumber();
    }

    /**
     * Returns an empty string only when no holder is attached; an attached holder with no revision
     * still gives null.
     */
    public String getHolderSoftwareRevision() {
        return holderDevice == null ? "" : holderDevice.getSoftwareRevision();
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

    public boolean isNotification6Reminded() {
        return notification6Reminded;
    }

    public void setNotification6Reminded(boolean notification6Reminded) {
        this.notification6Reminded = notification6Reminded;
    }

    public long getCreationTimeStamp() {
        return creationTimeStamp;
    }

    public void setCreationTimeStamp(long creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
    }

    public boolean isPairing() {
        return pairing;
    }

    public void setPairing(boolean pairing) {
        this.pairing = pairing;
    }

    public long getNotification6Timestamp() {
        return notification6Timestamp;
    }

    public void setNotification6Timestamp(long notification6Timestamp) {
        this.notification6Timestamp = notification6Timestamp;
    }

    public PairingStatus getPairingStatus() {
        return pairingStatus;
    }

    public void setPairingStatus(PairingStatus pairingStatus) {
        this.pairingStatus = pairingStatus;
    }

    /**
     * The Realm constructor restores neither this value nor lastSeenTime, so both read 0 after
     * loading until they are set again.
     */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long connectionTime) {
        this.lastUpdateTime = connectionTime;
    }

    public long getLastSeenTime() {
        return lastSeenTime;
    }

    public void setLastSeenTime(long connectionLastAttemptTime) {
        this.lastSeenTime = connectionLastAttemptTime;
    }

    public String getSoftwareRevision() {
        return softwareRevision;
    }

    public void setSoftwareRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

    public boolean isNotifyHolderNotCharging() {
        return notifyHolderNotCharging;
    }

    public void setNotifyHolderNotCharging(boolean notifyHolderNotCharging) {
        this.notifyHolderNotCharging = notifyHolderNotCharging;
    }

    public boolean isNotifyHolderCharged() {
        return notifyHolderCharged;
    }

    public void setNotifyHolderCharged(boolean notifyHolderCharged) {
        this.notifyHolderCharged = notifyHolderCharged;
    }

    public int getHolderChargedVibrationMills() {
        return holderChargedVibrationMills;
    }

    public void setHolderChargedVibrationMills(int holderChargedVibrationMills) {
        this.holderChargedVibrationMills = holderChargedVibrationMills;
    }

}
