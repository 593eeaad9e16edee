/*
 * Accessor interface of the model PendingChargerDeviceRealm, of the kind Realm's annotation processor generates
 * (the build runs no Realm processor, and the in-memory Realm stand-in in stubs/ needs none): the
 * realmGet$/realmSet$ members the model implements.
 */
package io.realm;

import com.brarera.iqos.reader.storage.objects.device.HolderDeviceRealm;

/**
 * Declares one getter and one setter for each of sixteen fields, with matching types: deviceNumber
 * is a long, holderChargedVibrationMills an int, the four is-prefixed flags booleans, holderDevice
 * a HolderDeviceRealm, and every other field a String.
 */
public interface PendingChargerDeviceRealmRealmProxyInterface {
    String realmGet$address();
    String realmGet$assetKey();
    String realmGet$codeIdentify();
    long realmGet$deviceNumber();
    String realmGet$deviceSerialNumber();
    int realmGet$holderChargedVibrationMills();
    /**
     * holderDevice is the only member typed by another model class, so its getter and setter pass
     * a reference to a HolderDeviceRealm object rather than a plain value.
     */
    HolderDeviceRealm realmGet$holderDevice();
    boolean realmGet$isBLE();
    boolean realmGet$isNotificationEnabled();
    boolean realmGet$isNotifyHolderCharged();
    boolean realmGet$isNotifyHolderNotCharging();
    String realmGet$name();
    String realmGet$parentCodeIdentify();
    String realmGet$parentProductId();
    String realmGet$productId();
    String realmGet$softwareRevision();
    /**
     * The setters follow the same alphabetical order as the getters above and pair with them one
     * to one by name.
     */
    void realmSet$address(String address);
    void realmSet$assetKey(String assetKey);
    void realmSet$codeIdentify(String codeIdentify);
    void realmSet$deviceNumber(long deviceNumber);
    void realmSet$deviceSerialNumber(String deviceSerialNumber);
    void realmSet$holderChargedVibrationMills(int holderChargedVibrationMills);
    void realmSet$holderDevice(HolderDeviceRealm holderDevice);
    void realmSet$isBLE(boolean isBLE);
    void realmSet$isNotificationEnabled(boolean isNotificationEnabled);
    void realmSet$isNotifyHolderCharged(boolean isNotifyHolderCharged);
    void realmSet$isNotifyHolderNotCharging(boolean isNotifyHolderNotCharging);
    void realmSet$name(String name);
    void realmSet$parentCodeIdentify(String parentCodeIdentify);
    void realmSet$parentProductId(String parentProductId);
    void realmSet$productId(String productId);
    void realmSet$softwareRevision(String softwareRevision);
}
