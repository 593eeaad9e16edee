/*
 * Holds the shared config for the ConsumerInterests path, where only the HTTP method varies. This
 * class uses it with GET, and SaveSelectionTask calls the package-level createConfig with PUT.
 * Reading and writing the interests therefore share the service, the authentication and the
 * timeout.
 */
package com.brarera.iqos.helpers.webservices.tasks;

import android.content.Context;

import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;

/**
 * Authenticated GET of the interests the consumer chose: [{"InterestId":n}, ...].
 */
public class AsyncRunner extends ApiRequest {

    public AsyncRunner(WebServiceCallback callback, Context context) {
        super(createConfig(WebServiceRequest.HttpMethod.GET), callback, context);
    }

    static RequestConfig createConfig(WebServiceRequest.HttpMethod method) {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("ConsumerInterests")
                .setMethod(method)
                .setAuthenticated(true)
                .setTimeout(7500)
                .build();
    }
}
