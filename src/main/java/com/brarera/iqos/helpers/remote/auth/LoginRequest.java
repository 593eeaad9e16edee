/*
 * Builds a password-grant token request. The constructor fixes the URL from the endpoint it is
 * given. getHeaders supplies the form content type and getBody the encoded credentials, and
 * ApiRequest sends both. The request is not marked authenticated, so no stored token is attached.
 */
package com.brarera.iqos.helpers.remote.auth;

import android.content.Context;

import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.obdefen.support.helpers.UrlUtils;
import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Password login: POSTs the e-mail and password as a form to the token endpoint. The answer is
 * the access token (see AuthResponseStore).
 */
public class LoginRequest extends ApiRequest {

    private final String email;
    private final String password;

    public LoginRequest(String email, String password, String endpoint, WebServiceCallback callback, Context context) {
        // createConfig is static because super must run before any field is set. The credentials
        // are read later, only by getBody.
        super(createConfig(endpoint), callback, context);
        this.email = email;
        this.password = password;
    }

    /**
     * The token endpoint of the consumer service.
     */
    public static String getEndpoint() {
        // The path is appended directly, so a base URL ending in "api/" yields "api/Token". A base
        // without a trailing separator would join the two words.
        return ServiceType.CONSUMER.getBaseUrl() + "Token";
    }

    private static RequestConfig createConfig(String endpoint) {
        // Uses a full URL instead of service plus relative path, so any endpoint string can be
        // passed in. Not authenticated, with a 7500 ms timeout.
        return new RequestConfig.Builder()
                .setFullUrl(endpoint)
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setSecure(true)
                .setTimeout(7500)
                .build();
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Form content type to match the key=value&key=value body below. Accept is added
        // separately by ApiRequest.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    @Override
    protected Object getBody() {
        // Each value goes through UrlUtils.encode before being joined with & and =. An unescaped &
        // or = inside the e-mail or password would otherwise split the form fields.
        return "grant_type=password&username=" + UrlUtils.encode(email)
                + "&password=" + UrlUtils.encode(password);
    }
}
