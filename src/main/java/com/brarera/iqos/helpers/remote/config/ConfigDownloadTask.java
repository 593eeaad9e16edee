/*
 * GET of ConsumerSettings on the consumer service. It is marked authenticated, so
 * ApiRequest.buildCommonHeaders adds the stored token. It sends no params, headers or body of its
 * own and sets no timeout, unlike the other consumer requests that use 7500 ms.
 */
package com.brarera.iqos.helpers.remote.config;

import android.content.Context;

import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;

/**
 * Authenticated GET of the consumer's settings and assigned content (kept by ContentStore).
 */
public class ConfigDownloadTask extends ApiRequest {

    public ConfigDownloadTask(WebServiceCallback callback, Context context) {
        // createConfig is static because the config must exist before super runs.
        super(createConfig(), callback, context);
    }

    private static RequestConfig createConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("ConsumerSettings")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setAuthenticated(true)
                .build();
    }
}
