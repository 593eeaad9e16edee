/*
 * POST to ContentAnswer that carries the content id, item id and version as query parameters
 * through getParams. No body is built, so every value travels in the URL. The request is
 * authenticated with a 7500 ms timeout.
 */
package com.brarera.iqos.helpers.remote.sync;

import android.content.Context;

import com.brarera.iqos.data.service.ServiceType;
import com.brarera.iqos.helpers.webservice.RequestConfig;
import com.brarera.iqos.helpers.webservices.ApiRequest;
import com.obdefen.support.webservices.WebServiceCallback;
import com.obdefen.support.webservices.WebServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Authenticated POST telling the backend the consumer confirmed a content item (in the given
 * version) of a content.
 */
public class PairingTask extends ApiRequest {

    private final String itemId;
    private final String contentId;
    private final int version;

    /**
     * Arguments come item first, then content. Both are Strings, so swapping them compiles and
     * sends the ids under the wrong names.
     */
    public PairingTask(String itemId, String contentId, int version, WebServiceCallback callback, Context context) {
        super(createConfig(), callback, context);
        this.itemId = itemId;
        this.contentId = contentId;
        this.version = version;
    }

    private static RequestConfig createConfig() {
        return new RequestConfig.Builder()
                .setService(ServiceType.CONSUMER)
                .setRelativeUrl("ContentAnswer")
                .setMethod(WebServiceRequest.HttpMethod.POST)
                .setAuthenticated(true)
                .setTimeout(7500)
                .build();
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The three keys must match the backend's names exactly. The map order does not matter
        // because ApiRequest merges it into a new map.
        params.put("ContentId", contentId);
        params.put("ItemId", itemId);
        // The int version becomes decimal text, for example 3 gives Version=3.
        params.put("Version", String.valueOf(version));
        return params;
    }
}
