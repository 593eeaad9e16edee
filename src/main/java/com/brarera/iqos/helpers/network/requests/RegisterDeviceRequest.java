/*
 * Authenticated POST to RegisterDevice on the CONSUMER service with a timeout of 7500. The
 * identifier is always sent as Identifier and the Bluetooth address as Address only when given;
 * the constructor also gives the identifier to the callback as its fallback serial number.
 */
package com.brarera.iqos.helpers.network.requests;

import android.content.Context;

import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.obdefen.support.webservices.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Authenticated POST registering a product to the consumer by its serial number or code. The
 * answer is the registration (DeviceRegistrationData); an error body names DEVICE_ALREADY_YOURS or
 * DEVICE_ALREADY_OWNED.
 */
public class RegisterDeviceRequest extends ApiRequest {

    /**
     * Sent as the Identifier parameter.
     */
    private final String identifier;
    /**
     * Sent as Address only when not null.
     */
    private final String deviceAddress;

    /**
     * deviceAddress is the Bluetooth address of a device paired over BLE, else null.
     */
    public RegisterDeviceRequest(String identifier, String deviceAddress, RegisterDeviceCallback callback, Context context) {
        // createConfig is static because super must be called before any field is set.
        super(createConfig(), callback, context);
        this.identifier = identifier;
        this.deviceAddress = deviceAddress;
        // The callback keeps what was sent, so a caller still has a serial number when the answer
        // holds none.
        callback.setFallbackSerialNumber(identifier);
    }

    private static RequestConfig createConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("RegisterDevice")
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setAuthenticated(true)
                .setTimeout(7500)
                .build();
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("Identifier", identifier);
        // A null address leaves Address out of the request entirely.
        if (deviceAddress != null) {
            params.put("Address", deviceAddress);
        }
        return params;
    }
}
