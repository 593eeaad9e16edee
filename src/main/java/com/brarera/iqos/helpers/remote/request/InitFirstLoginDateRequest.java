/*
 * Sends an authenticated POST to the consumer service's InitFirstLoginDate endpoint with no query
 * parameters and no body. The only request-specific data are two headers. The constructor builds a
 * fixed RequestConfig and hands it to ApiRequest together with the web service and context.
 */
package com.brarera.iqos.helpers.remote.request;

import android.content.Context;

import com.obdefen.support.webservices.WebService;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.store.PMIAPPM05400.R;

import java.util.HashMap;
import java.util.Map;

public class InitFirstLoginDateRequest extends ApiRequest {

    public InitFirstLoginDateRequest(WebService webService, final Context context) {
        super(buildInitConfig(), webService, context);
    }

    private static RequestConfig buildInitConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("InitFirstLoginDate")
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setAuthenticated(true)
                .build();
    }

    @Override
    protected Map<String, String> getParams() {
        return null;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Header c carries the culture from getCulture(). Header m carries the market name from
        // string resources, looked up on each call through the context held by the base class.
        Map<String, String> headers = new HashMap<>();
        headers.put("c", getCulture());
        headers.put("m", context.getString(R.string.marketName));
        return headers;
    }

    @Override
    protected Object getBody() {
        return null;
    }
}
