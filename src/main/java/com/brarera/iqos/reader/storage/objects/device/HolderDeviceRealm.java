/*
 * Holds one holder device as a Realm record keyed by deviceNumber. The copy constructor sets that
 * key and then calls updateFields to copy every other value from a HolderDevice. updateFields can
 * be called again later to refresh the same record from a newer HolderDevice. Each public getter
 * and setter goes through a realmGet$/realmSet$ accessor. On a plain instance these accessors read
 * and write the Java fields below, while a Realm proxy subclass overrides them to reach the stored
 * row.
 */
package com.brarera.iqos.reader.storage.objects.device;

import com.brarera.iqos.reader.storage.device.HolderDevice;

import io.realm.HolderDeviceRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class HolderDeviceRealm extends RealmObject implements HolderDeviceRealmRealmProxyInterface {

    /**
     * Field name used in queries on the primary key. It must stay exactly equal to the
     * deviceNumber field's name, or lookups that filter by this string stop matching.
     */
    public static final String DEVICE_NUMBER = "deviceNumber";

    /**
     * Copied from HolderDevice.getEpoch() on every updateFields call.
     */
    private long epoch;
    /**
     * Primary key: Realm keeps at most one stored record per deviceNumber value. It is the only
     * field that updateFields leaves untouched.
     */
    @PrimaryKey
    private long deviceNumber;
    private String name;
    private String codeIdentify;
    private String deviceSerialNumber;
    private String productId;
    private String parentCodeIdentify;
    private String parentProductId;
    private String assetKey;
    /**
     * Unlike the other flags this is a boxed Boolean, so the column can hold null. isHaptic() may
     * therefore return null, and unboxing that result into a boolean throws NullPointerException.
     */
    private Boolean isHaptic;
    private boolean wasPaired;
    private boolean isBLE;
    private boolean notificationEnabled;
    private String softwareRevision;

    /**
     * No-argument constructor that Realm needs. On a proxy instance it attaches the object
     * context; otherwise nothing happens and every field keeps its Java default (0, false or
     * null).
     */
    public HolderDeviceRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The proxy check runs before any setter, so a proxy instance has its context before the
     * realmSet$ overrides are reached.
     */
    public HolderDeviceRealm(HolderDevice holderDevice) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The key is set here rather than in updateFields, so refreshing an existing record never
        // changes its identity.
        this.setDeviceNumber(holderDevice.getDeviceNumber());
        updateFields(holderDevice);
    }

    /**
     * Overwrites every non-key field from holderDevice, null values included, so a field that is
     * empty in the source is cleared here rather than kept. Because deviceNumber is not copied,
     * this can refresh a stored record without moving it to another key. A null holderDevice
     * throws NullPointerException at the first getter call.
     */
    public void updateFields(HolderDevice holderDevice) {
        this.setEpoch(holderDevice.getEpoch());
        this.setName(holderDevice.getName());
        this.setDeviceSerialNumber(holderDevice.getDeviceSerialNumber());
        this.setProductId(holderDevice.getProductId());
        this.setParentCodeIdentify(holderDevice.getParentCodeIdentify());
        this.setParentProductId(holderDevice.getParentProductId());
        this.setCodeIdentify(holderDevice.getCodeIdentify());
        this.setAssetKey(holderDevice.getAssetKey());
        this.setHaptic(holderDevice.isHaptic());
        this.setWasPaired(holderDevice.wasPaired());
        this.setBLE(holderDevice.isBle());
        this.setNotificationEnabled(holderDevice.isNotificationEnabled());
        this.setSoftwareRevision(holderDevice.getSoftwareRevision());
    }

    public long getEpoch() {
        return realmGet$epoch();
    }

    public void setEpoch(long epoch) {
        realmSet$epoch(epoch);
    }

    public long getDeviceNumber() {
        return realmGet$deviceNumber();
    }

    public void setDeviceNumber(long deviceNumber) {
        realmSet$deviceNumber(deviceNumber);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getCodeIdentify() {
        return realmGet$codeIdentify();
    }

    public void setCodeIdentify(String codeIdentify) {
        realmSet$codeIdentify(codeIdentify);
    }

    /**
     * Returns the stored boxed value, which may be null.
     */
    public Boolean isHaptic() {
        return realmGet$isHaptic();
    }

    public void setHaptic(Boolean haptic) {
        realmSet$isHaptic(haptic);
    }

    public String getDeviceSerialNumber() {
        return realmGet$deviceSerialNumber();
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        realmSet$deviceSerialNumber(deviceSerialNumber);
    }

    public String getProductId() {
        return realmGet$productId();
    }

    public void setProductId(String productId) {
        realmSet$productId(productId);
    }

    public String getParentCodeIdentify() {
        return realmGet$parentCodeIdentify();
    }

    public void setParentCodeIdentify(String parentCodeIdentify) {
        realmSet$parentCodeIdentify(parentCodeIdentify);
    }

    public String getParentProductId() {
        return realmGet$parentProductId();
    }

    public void setParentProductId(String parentProductId) {
        realmSet$parentProductId(parentProductId);
    }

    public void setAssetKey(String assetKey) {
        realmSet$assetKey(assetKey);
    }

    public String getAssetKey() {
        return realmGet$assetKey();
    }

    public boolean wasPaired() {
        return realmGet$wasPaired();
    }

    public void setWasPaired(boolean wasPaired) {
        realmSet$wasPaired(wasPaired);
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        realmSet$notificationEnabled(notificationEnabled);
    }

    public boolean isNotificationEnabled() {
        return realmGet$notificationEnabled();
    }

    public boolean isBLE() {
        return realmGet$isBLE();
    }

    public void setBLE(boolean BLE) {
        realmSet$isBLE(BLE);
    }

    public String getSoftwareRevision() {
        return realmGet$softwareRevision();
    }

    public void setSoftwareRevision(String softwareRevision) {
        realmSet$softwareRevision(softwareRevision);
    }

    // Field accessors used by the Realm proxy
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
    public long realmGet$epoch() {
        return epoch;
    }

    @Override
    public boolean realmGet$isBLE() {
        return isBLE;
    }

    @Override
    public Boolean realmGet$isHaptic() {
        return isHaptic;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public boolean realmGet$notificationEnabled() {
        return notificationEnabled;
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
    public boolean realmGet$wasPaired() {
        return wasPaired;
    }

    @Override
    public void realmSet$assetKey(String assetKey) {
        this.assetKey = assetKey;
    }

    @Override
    public void realmSet$codeIdentify(String codeIdentify) {
        this.codeIdentify = codeIdentify;
    }

    /**
     * The only write path to the primary key; both setDeviceNumber and the copy constructor end
     * here.
     */
    @Override
    public void realmSet$deviceNumber(long deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    @Override
    public void realmSet$deviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    @Override
    public void realmSet$epoch(long epoch) {
        this.epoch = epoch;
    }

    @Override
    public void realmSet$isBLE(boolean isBLE) {
        this.isBLE = isBLE;
    }

    @Override
    public void realmSet$isHaptic(Boolean isHaptic) {
        this.isHaptic = isHaptic;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$notificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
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

    @Override
    public void realmSet$wasPaired(boolean wasPaired) {
        this.wasPaired = wasPaired;
    }

}
