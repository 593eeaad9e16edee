/*
 * Unauthenticated GET of AppVersion on the consumer service, with the platform code passed in the
 * query string.
 */
package com.brarera.iqos.helpers.remote.request;

import android.content.Context;

import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.obdefen.support.webservices.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * GET of the latest app release for this platform, answered to AppVersionCallback:
 * {"Version","CriticalVersion","DownloadUrl","Message"}. Needs no login.
 */
public class AppVersionRequest extends ApiRequest {

    public AppVersionRequest(AppVersionCallback callback, Context context) {
        // Takes an AppVersionCallback rather than a general WebServiceCallback.
        super(createConfig(), callback, context);
    }

    private static RequestConfig createConfig() {
        // Offline is allowed and the timeout is 7500 ms. Not authenticated, so no Authorization
        // header is sent even after login.
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("AppVersion")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setOfflineAllowed(true)
                .setTimeout(7500)
                .build();
    }

    @Override
    protected Map<String, String> getParams() {
        // ApiRequest.buildUrlParams puts getParams into the URL, so this map adds
        // PlatformCode=Android to the query string.
        Map<String, String> params = new HashMap<>();
        params.put("PlatformCode", "Android");
        return params;
    }
}
