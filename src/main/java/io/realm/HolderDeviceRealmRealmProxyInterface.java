/*
 * Accessor interface of the model HolderDeviceRealm, of the kind Realm's annotation processor generates
 * (the build runs no Realm processor, and the in-memory Realm stand-in in stubs/ needs none): the
 * realmGet$/realmSet$ members the model implements.
 */
package io.realm;

/**
 * One getter and one setter per stored field, with matching types; the getters come first in name
 * order, then the setters.
 */
public interface HolderDeviceRealmRealmProxyInterface {
    String realmGet$assetKey();
    String realmGet$codeIdentify();
    /**
     * deviceNumber and epoch are primitive long, so they cannot be null.
     */
    long realmGet$deviceNumber();
    String realmGet$deviceSerialNumber();
    long realmGet$epoch();
    boolean realmGet$isBLE();
    /**
     * isHaptic is the only boxed Boolean, so unlike isBLE, notificationEnabled and wasPaired it
     * can hold null as well as true and false.
     */
    Boolean realmGet$isHaptic();
    String realmGet$name();
    boolean realmGet$notificationEnabled();
    String realmGet$parentCodeIdentify();
    String realmGet$parentProductId();
    String realmGet$productId();
    String realmGet$softwareRevision();
    boolean realmGet$wasPaired();
    void realmSet$assetKey(String assetKey);
    void realmSet$codeIdentify(String codeIdentify);
    void realmSet$deviceNumber(long deviceNumber);
    void realmSet$deviceSerialNumber(String deviceSerialNumber);
    void realmSet$epoch(long epoch);
    void realmSet$isBLE(boolean isBLE);
    /**
     * Accepts null, matching the boxed getter.
     */
    void realmSet$isHaptic(Boolean isHaptic);
    void realmSet$name(String name);
    void realmSet$notificationEnabled(boolean notificationEnabled);
    void realmSet$parentCodeIdentify(String parentCodeIdentify);
    void realmSet$parentProductId(String parentProductId);
    void realmSet$productId(String productId);
    void realmSet$softwareRevision(String softwareRevision);
    void realmSet$wasPaired(boolean wasPaired);
}
