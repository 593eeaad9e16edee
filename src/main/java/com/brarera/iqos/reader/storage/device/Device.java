/*
 * Common contract for the charger, holder, manual and OS-paired device types. Implementations that
 * lack a property return fixed values, such as null strings, battery -1 or device number 0.
 * PairingStatus converts between stored status strings and enum values.
 */
package com.brarera.iqos.reader.storage.device;

import java.io.Serializable;

/**
 * Common interface of chargers, holders, manual and OS-paired devices.
 */
public interface Device extends Serializable {

    String PRODUCT_ID = "productId";
    String PARENT_PRODUCT_ID = "parentProductId";
    String CODE_IDENTIFY = "codeIdentify";

    String getAddress();

    String getName();

    DeviceType getType();

    String getCodeIdentify();

    void setCodeIdentify(String codeIdentify);

    String getDeviceSerialNumber();

    String getParentCodeIdentify();

    void setParentCodeIdentify(String parentCodeIdentify);

    String getAssetKey();

    int getBatteryLevel();

    boolean isPending();

    boolean isConnected();

    void setName(String name);

    void setNotificationEnabled(boolean notificationEnabled);

    long getDeviceNumber();

    boolean isBle();

    PairingStatus getPairingStatus();

    String getSoftwareRevision();

    String getParentProductId();

    String getProductId();

    void setProductId(String productId);

    void setAssetKey(String assetKey);

    boolean isNotificationEnabled();

    void setParentProductId(String parentProductId);

    /**
     * Each status name equals its constant's name, so the stored string and name() agree for all
     * five values.
     */
    enum PairingStatus {
        REGISTERING("REGISTERING"),
        REGISTERED("REGISTERED"),
        FAILED("FAILED"),
        UNREGISTERING("UNREGISTERING"),
        OS_PAIRED("OS_PAIRED");

        private final String statusName;

        PairingStatus(String statusName) {
            this.statusName = statusName;
        }

        public String getStatusName() {
            return statusName;
        }

        /**
         * Lookup ignores case, so "registered" gives REGISTERED. A null or unknown value returns
         * null rather than throwing, and callers must handle that null.
         */
        public static PairingStatus fromStatusName(String dbValue) {
            for (PairingStatus pairingStatus : PairingStatus.values()) {
                if (pairingStatus.statusName.equalsIgnoreCase(dbValue)) {
                    return pairingStatus;
                }
            }
            return null;
        }

    }
}
