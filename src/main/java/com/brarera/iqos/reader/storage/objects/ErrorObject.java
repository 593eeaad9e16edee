/*
 * Stores one charger-and-holder error and warning snapshot as a Realm record and turns it into a
 * JSON upload payload. Callers fill it through setters, and the isSynchronized flag starts false
 * and is read and set through the JsonSynchronizable methods. convertToJson copies the codes, the
 * charger and holder serials and host-device metadata into the payload, passing the serials
 * through DeviceManager when anonymization is requested. Equality and hashing look only at the
 * four codes and the linked charger and holder, so records that differ only in id, timestamp or
 * revisions compare equal.
 */
package com.brarera.iqos.reader.storage.objects;

import android.os.Build;

import com.brarera.iqos.reader.device.DeviceManager;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.json.JSONObject;

public class ErrorObject extends RealmObject implements JsonSynchronizable {
    /**
     * Realm's primary key, so no two stored errors may share it; it stays at Java's default 0
     * until setId is called.
     */
    @PrimaryKey
    private int id;
    /**
     * convertToJson reads the charger serial without a null check, while a null holderObject only
     * leaves out the holder serial.
     */
    private ChargerObject chargerObject;
    private HolderObject holderObject;
    private int chargerError;
    private int holderOneError;
    private int holderOneWarning;
    /**
     * Kept as a long, unlike the other codes; hashCode folds its two 32-bit halves, and the JSON
     * payload carries the full long value.
     */
    private long holderOneSystemError;
    private long creationTimeStamp;
    private String softwareRevision;
    private String holderSoftwareRevision;
    /**
     * Not used by equals, hashCode or toString.
     */
    private boolean isSynchronized;

    /**
     * Each constant carries a fixed negative integer read through getIntValue; nothing in this
     * class stores or compares these values.
     */
    public enum ErrorCode {
        CORRUPTED_STORAGE(-1),
        SCP_ERROR(-2);

        private final int intValue;
        ErrorCode(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }
    }

    /**
     * Realm needs a public no-argument constructor, and every new record starts unsynchronized
     * here.
     */
    public ErrorObject() {
        isSynchronized = false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ChargerObject getChargerObject() {
        return chargerObject;
    }

    public void setChargerObject(ChargerObject chargerObject) {
        this.chargerObject = chargerObject;
    }

    public HolderObject getHolderObject() {
        return holderObject;
    }

    public void setHolderObject(HolderObject holderObject) {
        this.holderObject = holderObject;
    }

    public int getChargerError() {
        return chargerError;
    }

    public void setChargerError(int chargerError) {
        this.chargerError = chargerError;
    }

    public int getHolderOneError() {
        return holderOneError;
    }

    public void setHolderOneError(int holderOneError) {
        this.holderOneError = holderOneError;
    }

    public int getHolderOneWarning() {
        return holderOneWarning;
    }

    public void setHolderOneWarning(int holderOneWarning) {
        this.holderOneWarning = holderOneWarning;
    }

    public long getHolderOneSystemError() {
        return holderOneSystemError;
    }

    public void setHolderOneSystemError(long holderOneSystemError) {
        this.holderOneSystemError = holderOneSystemError;
    }

    public long getCreationTimeStamp() {
        return creationTimeStamp;
    }

    public void setCreationTimeStamp(long creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
    }

    public String getSoftwareRevision() {
        return softwareRevision;
    }

    public void setSoftwareRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

    /**
     * There is no getter; this value reaches only the HolderFirmware metadata in convertToJson.
     */
    public void setHolderSoftwareRevision(String holderSoftwareRevision) {
        this.holderSoftwareRevision = holderSoftwareRevision;
    }

    @Override
    public String toString() {
        // Leaves out both software revisions and the sync flag.
        return "ErrorObject{" +
                "id=" + id +
                ", chargerObject=" + chargerObject +
                ", holderObject=" + holderObject +
                ", chargerError=" + chargerError +
                ", holderOneError=" + holderOneError +
                ", holderOneWarning=" + holderOneWarning +
                ", holderOneSystemError=" + holderOneSystemError +
                ", creationTimeStamp=" + creationTimeStamp +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ErrorObject that = (ErrorObject) obj;

        // id, creationTimeStamp and the revisions are excluded, so two rows with different ids but
        // identical codes and linked objects are equal.
        return chargerError == that.chargerError &&
                holderOneError == that.holderOneError &&
                holderOneWarning == that.holderOneWarning &&
                holderOneSystemError == that.holderOneSystemError &&
                (chargerObject != null ? chargerObject.equals(that.chargerObject) : that.chargerObject == null) &&
                (holderObject != null ? holderObject.equals(that.holderObject) : that.holderObject == null);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, combined with the usual multiplier 31, so equal
        // objects always hash alike.
        int result = chargerObject != null ? chargerObject.hashCode() : 0;
        result = 31 * result + (holderObject != null ? holderObject.hashCode() : 0);
        result = 31 * result + chargerError;
        result = 31 * result + holderOneError;
        result = 31 * result + holderOneWarning;
        // Folds the long into an int by XORing its halves, e.g. 0x100000002 gives 0x100000003,
        // which casts to 3.
        result = 31 * result + (int) (holderOneSystemError ^ (holderOneSystemError >>> 32));
        return result;
    }

    @Override
    public boolean isSynchronized() {
        return isSynchronized;
    }

    @Override
    public void setSynchronized(boolean synchronizationState) {
        isSynchronized = synchronizationState;
    }

    @Override
    public JSONObject convertToJson(String consumerId, String applicationVersion, boolean isAnonymized) {
        // Defaults the application code to "MYIQOS", which picks the anonymized consumer id and a
        // false IsAnonymizedData when not anonymizing.
        return convertToJson(consumerId, applicationVersion, isAnonymized, "MYIQOS");
    }

    @Override
    public JSONObject convertToJson(String consumerId, String applicationVersion, boolean isAnonymized, String applicationCode) {
        JSONObject jsonObject = new JSONObject();
        JSONObject metadata = new JSONObject();
        // Any exception in the block, such as a null chargerObject or a null applicationCode,
        // makes the method return null instead of a partly built object.
        try {
            jsonObject.put("Id", id);
            if(isAnonymized) {
                jsonObject.put("ChargerSerialNumber",
                        DeviceManager.getInstance().anonymizeChargerSerial(chargerObject.getSerialNumber()));
                // This braceless if governs the whole inner if/else, so with no holder the
                // HolderSerialNumber key is simply absent.
                if(holderObject != null)
                    if(holderObject.getHolderSerialNumber() == null) {
                        jsonObject.put("HolderSerialNumber",
                                DeviceManager.getInstance().anonymizeHolderSerial(holderObject.getDeviceNumberString()));
                    }
                    else {
                        jsonObject.put("HolderSerialNumber",
                                DeviceManager.getInstance().anonymizeHolderSerial(holderObject.getHolderSerialNumber()));
                    }
                // The match ignores case; for any other code the consumer id is sent as given even
                // though IsAnonymizedData is set to true.
                if(applicationCode.equalsIgnoreCase("MYIQOS")) {
                    jsonObject.put("ConsumerId",
                            DeviceManager.getInstance().anonymizeConsumerSerial(consumerId));
                }else{
                    jsonObject.put("ConsumerId",
                            consumerId);
                }
                jsonObject.put("IsAnonymizedData", true);
            }
            else {
                jsonObject.put("ChargerSerialNumber",
                        chargerObject.getSerialNumber());
                if(holderObject != null)
                    if(holderObject.getHolderSerialNumber() == null) {
                        jsonObject.put("HolderSerialNumber", holderObject.getDeviceNumberString());
                    }
                    else {
                        jsonObject.put("HolderSerialNumber", holderObject.getHolderSerialNumber());
                    }
                jsonObject.put("ConsumerId", consumerId);
                // Here the flag depends on the application code, not on isAnonymized: it is false
                // only for "MYIQOS".
                if(applicationCode.equalsIgnoreCase("MYIQOS")) {
                    jsonObject.put("IsAnonymizedData", false);
                }else{
                    jsonObject.put("IsAnonymizedData", true);
                }
            }
            jsonObject.put("ChargerError", chargerError);
            jsonObject.put("HolderError", holderOneError);
            jsonObject.put("HolderWarning", holderOneWarning);
            jsonObject.put("HolderSystemError", holderOneSystemError);
            jsonObject.put("CreationTs", creationTimeStamp);
            // The device and host details are grouped in a nested Metadata object rather than at
            // the top level.
            metadata.put("ApplicationCode", applicationCode);
            metadata.put("DeviceFirmware", softwareRevision);
            // Substituting an empty string means HolderFirmware is always written, even when no
            // holder revision was set.
            String _holderSoftwareRevision = "";
            if(holderSoftwareRevision != null)
                _holderSoftwareRevision = holderSoftwareRevision;
            metadata.put("HolderFirmware", _holderSoftwareRevision);
            metadata.put("ApplicationVersion", applicationVersion);
            // Reads the host OS release, model and manufacturer from android.os.Build at the
            // moment of conversion, not when the error was recorded.
            metadata.put("ApplicationHostOS", "Android " + Build.VERSION.RELEASE);
            metadata.put("ApplicationHostOSModel", Build.MODEL);
            metadata.put("ApplicationHostOSManufacturer", Build.MANUFACTURER);
            metadata.put("DeviceConnection", "BLE");
            jsonObject.put("Metadata", metadata);
        } catch (Exception e) {
            return null;
        }
        return jsonObject;
    }
}
