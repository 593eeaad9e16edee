/*
 * Asks the consumer service for a download URL for one media key. The config is the same for every
 * instance. The key lives in a field and reaches the request only through the getParams override.
 */
package com.brarera.iqos.helpers.webservices;

import android.content.Context;

import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.iqos.helpers.webservices.callbacks.CachingJsonCallback;
import com.obdefen.support.webservices.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Authenticated GET of a time-limited download URL for a media key:
 * {"Url","ExpirationDate","ExternalMediaKey"}.
 */
public class MediaUrlRequester extends ApiRequest {

    /**
     * Assigned only after super returns, so it is still null during the base constructor.
     */
    private final String mediaKey;

    public MediaUrlRequester(String mediaKey, CachingJsonCallback callback, Context context) {
        super(createConfig(), callback, context);
        this.mediaKey = mediaKey;
    }

    private static RequestConfig createConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("MediaUrl")
                .setMethod(WebServiceRequest.HttpMethod.GET)
                .setAuthenticated(true)
                .setTimeout(7500)
                .build();
    }

    @Override
    protected Map<String, String> getParams() {
        // A new map is built on each call, holding the single MediaKey entry. A null key is stored
        // as a null value, since HashMap accepts nulls.
        Map<String, String> params = new HashMap<>();
        params.put("MediaKey", mediaKey);
        return params;
    }
}
