/*
 * Authenticated POST to UnregisterDce on the CONSUMER service with a timeout of 7500; the
 * product's code goes in the CodeIdentify parameter, and the answer goes to the callback.
 */
package com.brarera.iqos.helpers.network.requests;

import android.content.Context;

import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Authenticated POST removing a product from the consumer, given the code (codentify) of the product.
 */
public class UnregisterDceRequest extends ApiRequest {

    /**
     * The product code, sent as CodeIdentify.
     */
    private final String id;

    public UnregisterDceRequest(String id, WebServiceCallback callback, Context context) {
        super(createConfig(), callback, context);
        this.id = id;
    }

    private static RequestConfig createConfig() {
        // Built before the constructor body runs, since super needs it first.
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("UnregisterDce")
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setAuthenticated(true)
                .setTimeout(7500)
                .build();
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The parameter name is CodeIdentify as spelled here, and it is sent even when id is null.
        params.put("CodeIdentify", id);
        return params;
    }
}
