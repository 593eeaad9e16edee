/*
 * Accessor interface of the model ManualDeviceRealm, of the kind Realm's annotation processor generates
 * (the build runs no Realm processor, and the in-memory Realm stand-in in stubs/ needs none): the
 * realmGet$/realmSet$ members the model implements.
 */
package io.realm;

/**
 * One getter and one setter per stored field, with matching types; every field is a String except
 * isBleDevice.
 */
public interface ManualDeviceRealmRealmProxyInterface {
    String realmGet$address();
    String realmGet$codeIdentify();
    /**
     * A primitive boolean, so it can never be null, unlike the String fields, which can.
     */
    boolean realmGet$isBleDevice();
    String realmGet$name();
    String realmGet$parentCodeIdentify();
    String realmGet$parentProductId();
    String realmGet$productId();
    String realmGet$status();
    void realmSet$address(String address);
    void realmSet$codeIdentify(String codeIdentify);
    void realmSet$isBleDevice(boolean isBleDevice);
    void realmSet$name(String name);
    void realmSet$parentCodeIdentify(String parentCodeIdentify);
    void realmSet$parentProductId(String parentProductId);
    void realmSet$productId(String productId);
    void realmSet$status(String status);
}
