/*
 * Authenticated GET of TermAndConditions on the consumer service, answered to a
 * TextCodeListCallback. It adds no params, headers or body, so the same request is sent every
 * time.
 */
package com.brarera.iqos.helpers.remote.request;

import android.content.Context;

import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.obdefen.support.webservices.WebServiceRequest;

/**
 * Authenticated GET of the texts of all current terms, accepted or not, in the same form as
 * ConsumerTermAndConditions ([{"Code","VersionNumber","Text"}]).
 */
public class TermsTextRequest extends ApiRequest {

    public TermsTextRequest(TextCodeListCallback callback, Context context) {
        super(createConfig(), callback, context);
    }

    private static RequestConfig createConfig() {
        // 7500 ms timeout. Before login no token is saved, so the request is sent without an
        // Authorization header rather than failing here.
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("TermAndConditions")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setAuthenticated(true)
                .setTimeout(7500)
                .build();
    }
}
