package com.brarera.iqos.helpers.webservices.callbacks;

import com.google.gson.JsonParseException;
import com.brarera.iqos.helpers.remotemedia.CachedUrl;
import com.brarera.iqos.helpers.remotemedia.UrlCache;

/**
 * Abstract callback that parses the response, stores it in the cache under the given key and hands it on
 */
public abstract class CachingJsonCallback extends BaseWebServiceCallback {

    private final String cacheKey;

    public CachingJsonCallback(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResponse(String response, int responseCode) {
        super.onResponse(response, responseCode);
        // The entry is stored in UrlCache before onUrlReceived runs, so the subclass can already
        // read it there. A JsonParseException skips both steps and goes to onException.
        try {
            CachedUrl cached = CachedUrl.parse(response);
            UrlCache.getInstance().put(cacheKey, cached);
            onUrlReceived(cached);
        } catch (JsonParseException e) {
            onException(e);
        }
    }

    public abstract void onUrlReceived(CachedUrl cached);
}
