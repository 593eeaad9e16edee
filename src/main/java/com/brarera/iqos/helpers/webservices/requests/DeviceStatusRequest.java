/*
 * Holds only the fixed settings for the device status call: the consumer service, the DeviceStatus
 * path, GET, authentication and a 7500 timeout. The constructor takes a DeviceStatusCallback
 * rather than any callback, so the answer always goes to the code that stores and broadcasts the
 * statuses.
 */
package com.brarera.iqos.helpers.webservices.requests;

import android.content.Context;

import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.obdefen.support.webservices.WebServiceRequest;

/**
 * Authenticated GET of the registration status of every product the consumer holds (read by
 * DeviceStatusCallback).
 */
public class DeviceStatusRequest extends ApiRequest {

    public DeviceStatusRequest(DeviceStatusCallback callback, Context context) {
        super(createConfig(), callback, context);
    }

    private static RequestConfig createConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("DeviceStatus")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setAuthenticated(true)
                .setTimeout(7500)
                .build();
    }
}
