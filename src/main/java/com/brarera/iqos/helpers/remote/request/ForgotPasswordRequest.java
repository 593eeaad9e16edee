/*
 * Sends a POST to ForgotPassword with the email as form parameter Email and the market name as
 * query parameter m. The request is not marked authenticated, is allowed while offline and uses a
 * 7500 timeout.
 */
package com.brarera.iqos.helpers.remote.request;

import android.content.Context;

import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.store.PMIAPPM05400.R;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordRequest extends ApiRequest {

    private String email;

    public ForgotPasswordRequest(String email, WebServiceCallback callback, Context context) {
        super(createConfig(), callback, context);
        this.email = email;
    }

    private static RequestConfig createConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("ForgotPassword")
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setOfflineAllowed(true)
                .setTimeout(7500)
                .build();
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // A null email is still stored, as a null value under Email.
        params.put("Email", email);
        return params;
    }

    protected Map<String, String> getQueryParams() {
        HashMap<String, String> queryParams = new HashMap<>();
        // The market name is read from string resources through the context inherited from
        // ApiRequest.
        queryParams.put("m", context.getString(R.string.marketName));
        return queryParams;
    }

    @Override
    protected Object getBody() {
        return null;
    }
}
