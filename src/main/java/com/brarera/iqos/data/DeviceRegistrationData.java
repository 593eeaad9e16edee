/*
 * Gson view of the backend's registration records: fromJson reads one record and listFromJson
 * reads an array. Both return null instead of throwing when the JSON is malformed. The getters
 * expose the fields exactly as received, with nothing derived.
 */
package com.brarera.iqos.data;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One product registration on the backend. Status is REGISTERING, REGISTERED or FAILED; a failed
 * registration carries its error message.
 */
public class DeviceRegistrationData {

    @SerializedName("RegistrationId")
    private String registrationId;
    @SerializedName("SerialNumber")
    private String serialNumber;
    @SerializedName("CodeIdentify")
    private String codeIdentify;
    @SerializedName("ProductType")
    private String productType;
    @SerializedName("Status")
    private String status;
    @SerializedName("ErrorMessage")
    private String errorMessage;
    /**
     * Missing from the JSON, it stays false.
     */
    @SerializedName("IsBleRegistered")
    private boolean bleRegistered;

    /**
     * Malformed JSON gives null here, and so does a null or empty string, as Gson returns null for
     * those.
     */
    public static DeviceRegistrationData fromJson(String json) {
        try {
            return new Gson().fromJson(json, DeviceRegistrationData.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Null for a body that is not such a list.
     */
    public static List<DeviceRegistrationData> listFromJson(String json) {
        try {
            // The anonymous TypeToken keeps the element type, so the list holds
            // DeviceRegistrationData objects rather than generic maps.
            return new Gson().fromJson(json, new TypeToken<List<DeviceRegistrationData>>() {
            }.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getCodeIdentify() {
        return codeIdentify;
    }

    public String getProductType() {
        return productType;
    }

    public String getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isBleRegistered() {
        return bleRegistered;
    }
}
