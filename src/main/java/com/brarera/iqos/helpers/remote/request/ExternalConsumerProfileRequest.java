/*
 * Describes an authenticated GET to ExternalConsumerProfile with no parameters or body. The
 * two-argument constructor uses a config with no timeout set. The public createConfig builds the
 * same request with a 7500 timeout, for callers that pass it to the three-argument constructor.
 */
package com.brarera.iqos.helpers.remote.request;

import android.content.Context;

import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.brarera.iqos.helpers.webservice.RequestConfig;

import java.util.Map;

public class ExternalConsumerProfileRequest  extends ApiRequest {

    public ExternalConsumerProfileRequest(WebServiceCallback callback, Context context) {
        super(createDefaultConfig(), callback, context);
    }

    public ExternalConsumerProfileRequest(RequestConfig config, WebServiceCallback callback, Context context) {
        super(config, callback, context);
    }

    /**
     * Differs from createConfig only in leaving the timeout unset, so RequestConfig's default
     * applies.
     */
    private static RequestConfig createDefaultConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("ExternalConsumerProfile")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setAuthenticated(true)
                .build();
    }
    public static RequestConfig createConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("ExternalConsumerProfile")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setAuthenticated(true)
                .setTimeout(7500)
                .build();
    }

    /**
     * Form parameters, query parameters and body are all null.
     */
    @Override
    protected Map<String, String> getParams() {
        return null;
    }

    @Override
    protected Map<String, String> getQueryParams() {
        return null;
    }

    @Override
    protected Object getBody() {
        return null;
    }
}
