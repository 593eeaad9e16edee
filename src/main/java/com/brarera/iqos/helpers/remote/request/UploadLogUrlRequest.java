/*
 * Asks for a log upload URL with an authenticated GET to Logs/UploadUrl and reads the reply as
 * JSON. Form parameters, body and query parameters are all null. RequestConfig's defaults cover
 * every setting that createConfig leaves unset.
 */
package com.brarera.iqos.helpers.remote.request;

import android.content.Context;

import com.obdefen.support.webservices.ResponseFormat;
import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.brarera.iqos.helpers.webservice.RequestConfig;

import java.util.Map;

public class UploadLogUrlRequest extends ApiRequest {

    public UploadLogUrlRequest(WebServiceCallback callback, Context context) {
        super(createConfig(), callback, context);
    }

    @Override
    protected Map<String, String> getParams() {
        return null;
    }

    @Override
    protected Object getBody() {
        return null;
    }

    @Override
    protected Map<String, String> getQueryParams() {
        return null;
    }

    private static RequestConfig createConfig() {
        return new RequestConfig.Builder()
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setService(ServiceType.CONSUMER)
                .setParser(ResponseFormat.JSON)
                .setRelativeUrl("Logs/UploadUrl")
                .setAuthenticated(true)
                .build();
    }
}
