/*
 * PUT of an ExternalConsumerProfile as JSON to ExternalConsumerProfile on the consumer service. It
 * has the same shape as UpdateConsumerProfileRequest but uses a different path and profile type.
 * The body is serialized only when ApiRequest.buildBody asks for it.
 */
package com.brarera.iqos.helpers.remote.request;

import android.content.Context;

import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Authenticated PUT of the consumer's account data; the answer is the stored profile. The backend takes the fields a consumer may change.
 */
public class UpdateExternalConsumerProfileRequest extends ApiRequest {

    private final ExternalConsumerProfile profile;

    public UpdateExternalConsumerProfileRequest(ExternalConsumerProfile profile, WebServiceCallback callback, Context context) {
        super(createConfig(), callback, context);
        // Stored by reference; toJson runs in getBody, not in the constructor.
        this.profile = profile;
    }

    private static RequestConfig createConfig() {
        // Authenticated PUT with a 7500 ms timeout. The stored token is attached only if one is
        // saved.
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("ExternalConsumerProfile")
                .setMethod(WebServiceRequest.HttpMethod.PUT)
                .setAuthenticated(true)
                .setTimeout(7500)
                .build();
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // JSON content type so the toJson body is read as JSON. Accept comes from ApiRequest.
        headers.put("Content-Type", "application/json");
        return headers;
    }

    @Override
    protected Object getBody() {
        // Needs a non-null profile, since toJson is called on it directly.
        return profile.toJson();
    }
}
