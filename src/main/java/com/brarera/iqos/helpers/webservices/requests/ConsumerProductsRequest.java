/*
 * Fetches the consumer's registered products, optionally filtered by type. The two-argument
 * constructor delegates with a null filter. The filter sits in a field and decides, in getParams,
 * whether any parameter is sent at all. defaultProducts supplies a ready-made filter value.
 */
package com.brarera.iqos.helpers.webservices.requests;

import android.content.Context;

import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Authenticated GET of the consumer's registered products: a JSON array of
 * DeviceRegistrationData.
 */
public class ConsumerProductsRequest extends ApiRequest {

    private final String productTypes;

    /**
     * Same as passing null for productTypes, so no filter parameter is sent.
     */
    public ConsumerProductsRequest(WebServiceCallback callback, Context context) {
        this(null, callback, context);
    }

    /**
     * productTypes narrows the list to those product types (comma separated); null lists all.
     */
    public ConsumerProductsRequest(String productTypes, WebServiceCallback callback, Context context) {
        super(createConfig(), callback, context);
        this.productTypes = productTypes;
    }

    /**
     * The products the device screens show: chargers and holders.
     */
    public static String defaultProducts() {
        return "Charger,Holder";
    }

    private static RequestConfig createConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("ConsumerProducts")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setAuthenticated(true)
                .setTimeout(7500)
                .build();
    }

    @Override
    protected Map<String, String> getParams() {
        // Returning null rather than an empty map means no parameters at all. With a filter, for
        // example defaultProducts(), the map holds the single entry ProductTypes=Charger,Holder.
        if (productTypes == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ProductTypes", productTypes);
        return params;
    }
}
