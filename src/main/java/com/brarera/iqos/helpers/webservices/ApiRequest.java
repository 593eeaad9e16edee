/*
 * Turns WebServiceRequest's build hooks into simple overridable getters. buildUrlParams merges
 * getParams and getQueryParams, buildHeaders copies getHeaders, and buildBody returns getBody.
 * buildCommonHeaders adds JSON Accept and, for authenticated configs, an Authorization header from
 * the token saved in AppPreferences. send and start both just call execute.
 */
package com.brarera.iqos.helpers.webservices;

import android.content.Context;

import com.brarera.iqos.data.api.AccessToken;
import com.brarera.iqos.helpers.locale.LocaleManager;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.obdefen.support.webservices.WebService;
import com.obdefen.support.webservices.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's backend requests. Subclasses give their params (sent in the query string),
 * headers and body; an authenticated request also carries the saved token.
 */
public abstract class ApiRequest extends WebServiceRequest
{
    public static final String AUTHORIZATION_HEADER = "Authorization";

    public ApiRequest(RequestConfig config, WebService callback, Context context)
    {
        super(config, callback, context);
    }

    /**
     * Default null means no params. A subclass returns only its own keys.
     */
    protected Map<String, String> getParams()
    {
        return null;
    }

    /**
     * Merged after getParams, so a key present in both ends up with this value.
     */
    protected Map<String, String> getQueryParams()
    {
        return null;
    }

    protected Map<String, String> getHeaders()
    {
        return null;
    }

    @Override
    protected Object getBody()
    {
        return null;
    }

    /**
     * The language the backend answers in (the "c" header).
     */
    protected String getCulture()
    {
        return LocaleManager.getInstance().getLanguage();
    }

    public void send()
    {
        execute();
    }

    public void start()
    {
        execute();
    }

    @Override
    protected Map<String, String> buildHeaders()
    {
        Map<String, String> headers = getHeaders();
        // Copied so later additions never touch the subclass's map. A null getHeaders gives an
        // empty map.
        return headers == null ? new HashMap<>() : new HashMap<>(headers);
    }

    @Override
    protected Map<String, String> buildUrlParams()
    {
        Map<String, String> params = new HashMap<>();
        // getParams is called twice here, so it must return the same content both times.
        if (getParams() != null)
        {
            params.putAll(getParams());
        }
        if (getQueryParams() != null)
        {
            // For example, getParams {A=1} and getQueryParams {A=2, B=3} give {A=2, B=3}.
            params.putAll(getQueryParams());
        }
        return params;
    }

    @Override
    protected Map<String, String> buildCommonHeaders()
    {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        // Only configs built with setAuthenticated(true) get the token, so login and version
        // requests never carry it.
        if (request.isAuthenticated())
        {
            String authorization = authorizationHeader(AppPreferences.getInstance().getAuthToken());
            // With no saved token the header is left out and the request is still sent.
            if (authorization != null)
            {
                headers.put(AUTHORIZATION_HEADER, authorization);
            }
        }
        return headers;
    }

    @Override
    protected Object buildBody()
    {
        return getBody();
    }

    /**
     * "<token_type> <access_token>", e.g. "Bearer abc"; null without a token.
     */
    static String authorizationHeader(AccessToken token)
    {
        if (token == null || token.getAccessToken() == null)
        {
            return null;
        }
        // A null token type falls back to Bearer. A stored type is used exactly as given, with no
        // case change.
        String type = token.getTokenType() == null ? "Bearer" : token.getTokenType();
        return type + " " + token.getAccessToken();
    }
}
