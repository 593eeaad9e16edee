/*
 * Sends an authenticated POST to the consumer service's RegisterValidSession endpoint with no
 * parameters or body, identifying the caller only through culture and market headers. The static
 * helper builds the RequestConfig, and the constructor passes it to ApiRequest with the web
 * service and context.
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

public class RegisterValidSessionRequest extends ApiRequest {

    public RegisterValidSessionRequest(WebService webService, final Context context) {
        super(buildSessionConfig(), webService, context);
    }

    @Override
    protected Map<String, String> getParams() {
        return null;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Uses the same c and m header pair as InitFirstLoginDateRequest: the culture from the
        // base class and the market name from string resources.
        Map<String, String> headers = new HashMap<>();
        headers.put("c", getCulture());
        headers.put("m", context.getString(R.string.marketName));
        return headers;
    }

    @Override
    protected Object getBody() {
        return null;
    }


    private static RequestConfig buildSessionConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("RegisterValidSession")
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setAuthenticated(true)
                .build();
    }
}
