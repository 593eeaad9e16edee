/*
 * Stores a charger device together with its linked holder as one Realm record keyed by
 * deviceSerialNumber. Two copy constructors fill it, one from a PendingChargerDevice and one from
 * a ChargerDevice. Both copy the same fields, except that only the ChargerDevice path fills
 * address. A holder, when present, is wrapped in a new HolderDeviceRealm and kept as a link to
 * that separate record, which has its own deviceNumber key. Several fields, such as address and
 * the notification settings, have getters but no public setter and are written only in the
 * constructors.
 */
package com.brarera.iqos.reader.storage.objects.device;

import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.HolderDevice;
import com.brarera.iqos.reader.storage.device.PendingChargerDevice;

import io.realm.PendingChargerDeviceRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class PendingChargerDeviceRealm extends RealmObject implements PendingChargerDeviceRealmRealmProxyInterface {

    /**
     * Field names used in queries: DEVICE_SERIAL_NUMBER for the primary key and ADDRESS for
     * address. Each must stay exactly equal to its field's name.
     */
    public static final String DEVICE_SERIAL_NUMBER = "deviceSerialNumber";
    public static final String ADDRESS = "address";

    /**
     * A plain value here, not the key, so two records may share a deviceNumber as long as their
     * serial numbers differ.
     */
    private long deviceNumber;
    /**
     * Primary key: Realm keeps at most one stored record per deviceSerialNumber value.
     */
    @PrimaryKey
    private String deviceSerialNumber;
    private String name;
    private String codeIdentify;
    private String productId;
    private String parentCodeIdentify;
    private String parentProductId;
    private String assetKey;
    /**
     * Filled only by the ChargerDevice constructor; a record built from a PendingChargerDevice
     * keeps null here.
     */
    private String address;
    private boolean isBLE;
    private String softwareRevision;
    private boolean isNotificationEnabled;
    private boolean isNotifyHolderNotCharging;
    private boolean isNotifyHolderCharged;
    /**
     * Copied unchanged from the source; nothing in this class checks its range or sign.
     */
    private int holderChargedVibrationMills;
    /**
     * Link to a separate HolderDeviceRealm record; it stays null when the source had no holder.
     */
    private HolderDeviceRealm holderDevice;

    /**
     * No-argument constructor that Realm needs. On a proxy instance it attaches the object
     * context; otherwise the fields keep 0, false and null.
     */
    public PendingChargerDeviceRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Builds a record from a pending charger. The proxy check runs before any setter so a proxy
     * instance has its context first. address is not copied here and stays null.
     */
    public PendingChargerDeviceRealm(PendingChargerDevice pendingChargerDevice) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setDeviceSerialNumber(pendingChargerDevice.getDeviceSerialNumber());
        this.setDeviceNumber(pendingChargerDevice.getDeviceNumber());
        this.setProductId(pendingChargerDevice.getProductId());
        this.setParentCodeIdentify(pendingChargerDevice.getParentCodeIdentify());
        this.setParentProductId(pendingChargerDevice.getParentProductId());
        this.setBLE(pendingChargerDevice.isBle());
        this.setAssetKey(pendingChargerDevice.getAssetKey());
        this.setName(pendingChargerDevice.getName());
        this.setCodeIdentify(pendingChargerDevice.getCodeIdentify());

        // A missing holder leaves the link null. Otherwise a fresh HolderDeviceRealm copies all of
        // the holder's fields, including its deviceNumber key, so the link points to a record
        // keyed by that number.
        HolderDevice holderDevice = pendingChargerDevice.getHolder();
        if (holderDevice != null) {
            this.setHolderDevice(new HolderDeviceRealm(holderDevice));
        }

        // These fields have no public setter, so the constructor writes them through realmSet$.
        // After that, the public API cannot change them.
        realmSet$softwareRevision(pendingChargerDevice.getSoftwareRevision());
        realmSet$isNotificationEnabled(pendingChargerDevice.isNotificationEnabled());
        realmSet$isNotifyHolderNotCharging(pendingChargerDevice.isNotifyHolderNotCharging());
        realmSet$isNotifyHolderCharged(pendingChargerDevice.isNotifyHolderCharged());
        realmSet$holderChargedVibrationMills(pendingChargerDevice.getHolderChargedVibrationMillis());
    }

    /**
     * Copies the same fields as the PendingChargerDevice constructor plus address. The holder
     * comes from getHolderDevice() instead of getHolder().
     */
    public PendingChargerDeviceRealm(ChargerDevice chargerDevice) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.setDeviceSerialNumber(chargerDevice.getDeviceSerialNumber());
        this.setDeviceNumber(chargerDevice.getDeviceNumber());
        this.setProductId(chargerDevice.getProductId());
        this.setParentCodeIdentify(chargerDevice.getParentCodeIdentify());
        this.setParentProductId(chargerDevice.getParentProductId());
        this.setBLE(chargerDevice.isBle());
        this.setAssetKey(chargerDevice.getAssetKey());
        this.setName(chargerDevice.getName());
        this.setCodeIdentify(chargerDevice.getCodeIdentify());
        // The one field this path fills that the other constructor leaves null.
        realmSet$address(chargerDevice.getAddress());

        // Same rule as the other constructor: without a holder, the link stays null.
        HolderDevice holderDevice = chargerDevice.getHolderDevice();
        if (holderDevice != null) {
            this.setHolderDevice(new HolderDeviceRealm(holderDevice));
        }

        realmSet$softwareRevision(chargerDevice.getSoftwareRevision());
        realmSet$isNotificationEnabled(chargerDevice.isNotificationEnabled());
        realmSet$isNotifyHolderNotCharging(chargerDevice.isNotifyHolderNotCharging());
        realmSet$isNotifyHolderCharged(chargerDevice.isNotifyHolderCharged());
        realmSet$holderChargedVibrationMills(chargerDevice.getHolderChargedVibrationMills());
    }

    public long getDeviceNumber() {
        return realmGet$deviceNumber();
    }

    public void setDeviceNumber(long deviceNumber) {
        realmSet$deviceNumber(deviceNumber);
    }

    /**
     * Returns null when the record was built without a holder.
     */
    public HolderDeviceRealm getHolderDevice() {
        return realmGet$holderDevice();
    }

    /**
     * Replaces the link. Setting null removes it from this record, while the previously linked
     * HolderDeviceRealm remains a record of its own.
     */
    public void setHolderDevice(HolderDeviceRealm holderDevice) {
        realmSet$holderDevice(holderDevice);
    }

    public String getCodeIdentify() {
        return realmGet$codeIdentify();
    }

    public void setCodeIdentify(String codeIdentify) {
        realmSet$codeIdentify(codeIdentify);
    }

    public String getDeviceSerialNumber() {
        return realmGet$deviceSerialNumber();
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        realmSet$deviceSerialNumber(deviceSerialNumber);
    }

    public void setParentCodeIdentify(String parentCodeIdentify) {
        realmSet$parentCodeIdentify(parentCodeIdentify);
    }

    public String getParentCodeIdentify() {
        return realmGet$parentCodeIdentify();
    }

    public void setAssetKey(String assetKey) {
        realmSet$assetKey(assetKey);
    }

    public boolean isBLE() {
        return realmGet$isBLE();
    }

    public void setBLE(boolean BLE) {
        realmSet$isBLE(BLE);
    }

    public String getAssetKey() {
        return realmGet$assetKey();
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getProductId() {
        return realmGet$productId();
    }

    public void setProductId(String productId) {
        realmSet$productId(productId);
    }

    public String getParentProductId() {
        return realmGet$parentProductId();
    }

    public void setParentProductId(String parentProductId) {
        realmSet$parentProductId(parentProductId);
    }

    /**
     * There is no setter, and only the ChargerDevice constructor fills this value, so it may be
     * null.
     */
    public String getAddress() {
        return realmGet$address();
    }

    public String getSoftwareRevision() {
        return realmGet$softwareRevision();
    }

    public boolean isNotificationEnabled() {
        return realmGet$isNotificationEnabled();
    }

    public boolean isNotifyHolderNotCharging() {
        return realmGet$isNotifyHolderNotCharging();
    }

    public boolean isNotifyHolderCharged() {
        return realmGet$isNotifyHolderCharged();
    }

    public int getHolderChargedVibrationMills() {
        return realmGet$holderChargedVibrationMills();
    }

    // Field accessors used by the Realm proxy
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$assetKey() {
        return assetKey;
    }

    @Override
    public String realmGet$codeIdentify() {
        return codeIdentify;
    }

    @Override
    public long realmGet$deviceNumber() {
        return deviceNumber;
    }

    @Override
    public String realmGet$deviceSerialNumber() {
        return deviceSerialNumber;
    }

    @Override
    public int realmGet$holderChargedVibrationMills() {
        return holderChargedVibrationMills;
    }

    @Override
    public HolderDeviceRealm realmGet$holderDevice() {
        return holderDevice;
    }

    @Override
    public boolean realmGet$isBLE() {
        return isBLE;
    }

    @Override
    public boolean realmGet$isNotificationEnabled() {
        return isNotificationEnabled;
    }

    @Override
    public boolean realmGet$isNotifyHolderCharged() {
        return isNotifyHolderCharged;
    }

    @Override
    public boolean realmGet$isNotifyHolderNotCharging() {
        return isNotifyHolderNotCharging;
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
    public String realmGet$softwareRevision() {
        return softwareRevision;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$assetKey(String assetKey) {
        this.assetKey = assetKey;
    }

    @Override
    public void realmSet$codeIdentify(String codeIdentify) {
        this.codeIdentify = codeIdentify;
    }

    @Override
    public void realmSet$deviceNumber(long deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    @Override
    public void realmSet$deviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    @Override
    public void realmSet$holderChargedVibrationMills(int holderChargedVibrationMills) {
        this.holderChargedVibrationMills = holderChargedVibrationMills;
    }

    @Override
    public void realmSet$holderDevice(HolderDeviceRealm holderDevice) {
        this.holderDevice = holderDevice;
    }

    @Override
    public void realmSet$isBLE(boolean isBLE) {
        this.isBLE = isBLE;
    }

    @Override
    public void realmSet$isNotificationEnabled(boolean isNotificationEnabled) {
        this.isNotificationEnabled = isNotificationEnabled;
    }

    @Override
    public void realmSet$isNotifyHolderCharged(boolean isNotifyHolderCharged) {
        this.isNotifyHolderCharged = isNotifyHolderCharged;
    }

    @Override
    public void realmSet$isNotifyHolderNotCharging(boolean isNotifyHolderNotCharging) {
        this.isNotifyHolderNotCharging = isNotifyHolderNotCharging;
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
    public void realmSet$softwareRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }
}
