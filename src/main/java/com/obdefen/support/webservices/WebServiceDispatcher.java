/*
 * A pluggable sender: dispatch gets the request configuration, headers, URL parameters and body
 * and reports through the listener; isNetworkAvailable answers for the given context.
 */
package com.obdefen.support.webservices;

import android.content.Context;

import com.brarera.iqos.helpers.webservice.RequestConfig;

import java.util.Map;

/**
 * Sends a built request and reports the outcome to the listener.
 */
public interface WebServiceDispatcher
{
    void dispatch(
            RequestConfig request,
            Map<String, String> headers,
            Map<String, String> urlParams,
            Object body,
            WebService listener,
            Context context);

    boolean isNetworkAvailable(Context context);
}
