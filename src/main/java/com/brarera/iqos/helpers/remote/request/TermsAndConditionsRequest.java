/*
 * Fetches the consumer terms and conditions with an authenticated GET that carries no parameters,
 * headers or body. Two configs target the same endpoint. The two-argument constructor uses the one
 * with a timeout set, while the public buildTermsConfig() yields one without a timeout, for
 * callers who pass it to the three-argument constructor.
 */
package com.brarera.iqos.helpers.remote.request;

import android.content.Context;

import com.obdefen.support.webservices.WebService;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.brarera.iqos.helpers.webservice.RequestConfig;

import java.util.Map;

public class TermsAndConditionsRequest extends ApiRequest {

    public TermsAndConditionsRequest(final WebService service, final Context context) {
        this(buildTermsConfigWithTimeout(), service, context);
    }

    public TermsAndConditionsRequest(final RequestConfig requestConfig, final WebService webService,
                                     final Context context) {
        super(requestConfig, webService, context);
    }

    /**
     * Identical to the timed config except that setTimeout is never called, so RequestConfig's
     * default applies.
     */
    public static RequestConfig buildTermsConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("ConsumerTermAndConditions")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setAuthenticated(true)
                .build();
    }

    /**
     * 750 * 10 evaluates to 7500, the value given to setTimeout, in whatever unit RequestConfig
     * uses.
     */
    private static RequestConfig buildTermsConfigWithTimeout() {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("ConsumerTermAndConditions")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setAuthenticated(true)
                .setTimeout(750 * 10)
                .build();
    }

    @Override
    protected Map<String, String> getParams() {
        return null;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected Object getBody() {
        return null;
    }
}
