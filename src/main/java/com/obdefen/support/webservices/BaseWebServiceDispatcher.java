/*
 * Base dispatcher that writes each outgoing request to the log as one notice and checks device
 * connectivity. Subclasses call super.dispatch first to log the request and then send it their own
 * way.
 */
package com.obdefen.support.webservices;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.webservice.RequestConfig;

import java.util.Map;

public abstract class BaseWebServiceDispatcher implements WebServiceDispatcher
{
    /**
     * Only logs the request and sends nothing. The method name comes from request.getMethod(), so
     * it must not return null.
     */
    @Override
    public void dispatch(
            RequestConfig request,
            Map<String, String> headers,
            Map<String, String> urlParams,
            Object body,
            WebService listener,
            Context context)
    {
        // Log the request.
        logRequest(request, request.getMethod().name(), headers, urlParams, body);
    }

    /**
     * Writes URL, method, both flags, headers, URL params and body as one notice. Header values are
     * hidden and param values are logged as they are. The body is logged through its toString, and a null body
     * prints "null".
     */
    private void logRequest(
            RequestConfig request,
            String requestMethod,
            Map<String, String> headers,
            Map<String, String> urlParams,
            Object body)
    {
        final StringBuilder logMessageBuilder = new StringBuilder();
        logMessageBuilder.append("URL: ");
        logMessageBuilder.append(request.getUrl());
        logMessageBuilder.append("\nMETHOD: ");
        logMessageBuilder.append(requestMethod);
        logMessageBuilder.append("\nIS CONTENT DOWNLOAD: ");
        logMessageBuilder.append(request.isWebContent());
        logMessageBuilder.append("\nSHOULD STREAM RESPONSE: ");
        logMessageBuilder.append(request.isBinary());
        logMessageBuilder.append("\nHEADERS:\n");
        // With a null map, the HEADERS heading is still written but nothing is listed under it.
        if (headers != null)
        {
            for (Map.Entry<String, String> headerEntry : headers.entrySet())
            {
                logMessageBuilder.append(headerEntry.getKey());
                logMessageBuilder.append(" = ");
                logMessageBuilder.append("<hidden>");
                logMessageBuilder.append("\n");
            }
        }
        logMessageBuilder.append("\nURL PARAMS:\n");
        if (urlParams != null)
        {
            for (Map.Entry<String, String> headerEntry : urlParams.entrySet())
            {
                logMessageBuilder.append(headerEntry.getKey());
                logMessageBuilder.append(" = ");
                logMessageBuilder.append(headerEntry.getValue());
                logMessageBuilder.append("\n");
            }
        }
        logMessageBuilder.append("\nBODY:\n");
        logMessageBuilder.append(body);
        logMessageBuilder.append("\n");

        // The notice starts "Queuing request:\nURL: ..." and is followed by the sections in the
        // order they were appended above.
        final String logMessage = "Queuing request:\n" + logMessageBuilder.toString();
        FileLogger.logNotice("SERVICES", logMessage);
    }

    /**
     * True for a network that is connected or still connecting.
     */
    @Override
    public boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which yields false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
