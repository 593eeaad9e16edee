/*
 * Callback that parses the RegisterDeviceRequest answer into DeviceRegistrationData and keeps the
 * entered identifier as a fallback serial number.
 */
package com.brarera.iqos.helpers.network.requests;

import com.brarera.iqos.data.DeviceRegistrationData;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;

/**
 * Reads the registration a RegisterDeviceRequest answers with.
 */
public class RegisterDeviceCallback extends BaseWebServiceCallback {

    /**
     * Stays null until a response arrives, or when fromJson gives nothing.
     */
    private DeviceRegistrationData registration;
    /**
     * Set by the RegisterDeviceRequest constructor to the identifier sent.
     */
    private String fallbackSerialNumber;

    @Override
    public void onResponse(String response, int responseCode) {
        // Parsed before super.onResponse, so the getters already answer while it runs.
        registration = DeviceRegistrationData.fromJson(response);
        super.onResponse(response, responseCode);
    }

    /**
     * Package-private: only a request in this package sets it.
     */
    void setFallbackSerialNumber(String fallbackSerialNumber) {
        this.fallbackSerialNumber = fallbackSerialNumber;
    }

    /**
     * The serial number the backend registered, or null.
     */
    public String getSerialNumber() {
        return registration == null ? null : registration.getSerialNumber();
    }

    public boolean isBleRegistered() {
        // False before any response and when parsing gave nothing.
        return registration != null && registration.isBleRegistered();
    }

    /**
     * What the user entered.
     */
    public String getFallbackSerialNumber() {
        return fallbackSerialNumber;
    }
}
