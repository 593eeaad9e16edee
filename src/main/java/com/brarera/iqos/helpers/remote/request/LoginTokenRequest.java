/*
 * Requests a login token with an authenticated GET to CreateLoginToken and a 7500 timeout,
 * optionally naming an autologin link.
 */
package com.brarera.iqos.helpers.remote.request;

import android.content.Context;

import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.brarera.iqos.helpers.webservice.RequestConfig;

import java.util.HashMap;
import java.util.Map;

public class LoginTokenRequest extends ApiRequest {

    private String autologinLinkName;

    public LoginTokenRequest(String autologinLinkName, WebServiceCallback callback, Context context) {
        super(createConfig(), callback, context);
        this.autologinLinkName = autologinLinkName;
    }

    private static RequestConfig createConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("CreateLoginToken")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setAuthenticated(true)
                .setTimeout(7500)
                .build();
    }

    @Override
    protected Map<String, String> getParams() {
        // A null link name makes getParams return null rather than an empty map, so the request
        // carries no AutologinLinkName; otherwise the map holds that single entry.
        Map<String, String> params = null;
        if (autologinLinkName != null) {
            params = new HashMap<>();
            params.put("AutologinLinkName", autologinLinkName);
        }
        return params;
    }

    @Override
    protected Object getBody() {
        return null;
    }

    protected Map<String, String> getQueryParams() {
        return null;
    }
}
