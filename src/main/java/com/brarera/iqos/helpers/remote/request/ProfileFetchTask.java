/*
 * Authenticated GET of ConsumerProfile on the consumer service, with a 7500 ms timeout.
 * UpdateConsumerProfileRequest uses the same path with PUT to write the profile.
 */
package com.brarera.iqos.helpers.remote.request;

import android.content.Context;

import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;

/**
 * Authenticated GET of the signed-in consumer's profile (read with ConsumerProfile.fromJson).
 */
public class ProfileFetchTask extends ApiRequest {

    public ProfileFetchTask(WebServiceCallback callback, Context context) {
        super(createConfig(), callback, context);
    }

    private static RequestConfig createConfig() {
        // Authenticated, so the Authorization header is added only when a token is saved. Without
        // one, the request still goes out without it.
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("ConsumerProfile")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setAuthenticated(true)
                .setTimeout(7500)
                .build();
    }
}
