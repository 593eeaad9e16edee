/*
 * Holds a media URL with the time it stops being valid and decides whether it is still usable.
 * Instances come from JSON through parse, where an OData date adapter turns "ExpirationDate" into
 * a DateTime, or from a URL response through store. store checks the input, parses the OData date
 * and puts the entry into the UrlCache singleton under the media key, but only if the entry is not
 * already inside the expiry margin.
 */
package com.brarera.iqos.helpers.remotemedia;

import android.util.Log;

import com.obdefen.support.webservices.odata.GsonODataDateAdapter;
import com.obdefen.support.webservices.odata.exceptions.ODataErrorParsingException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class CachedUrl {

    private static final String TAG = CachedUrl.class.getSimpleName();
    /**
     * An entry counts as expired this many milliseconds before its real expiration date, so a URL
     * is not handed out just before it stops working.
     */
    static final int EXPIRY_MARGIN_MS = 5000;
    @SerializedName("Url")
    private String url;

    @SerializedName("ExpirationDate")
    private org.joda.time.DateTime expirationDate;

    @SerializedName("ExternalMediaKey")
    private String externalMediaKey;

    public CachedUrl() {
    }

    public CachedUrl(String url, long millis) {
        this.url = url;
        this.expirationDate = new org.joda.time.DateTime(millis);
    }

    public String getUrl() {
        return url;
    }

    public String getExternalMediaKey() {
        return externalMediaKey;
    }

    public DateTime getExpirationDate() {
        return expirationDate;
    }

    /**
     * Example: an expiration 4000 ms from now gives 4000 < 5000, so the entry already counts as
     * expired; one 6000 ms ahead is still valid.
     */
    public boolean isExpired() {
        return expirationDate.getMillis() - System.currentTimeMillis() < EXPIRY_MARGIN_MS;
    }

    public static CachedUrl parse(String json) {
        Gson gson = new GsonBuilder().registerTypeAdapter(DateTime.class, new GsonODataDateAdapter()).create();
        return gson.fromJson(json, CachedUrl.class);
    }

    public static void store(MediaUrlResponse response) {
        store(response.getUrl(), response.getExpirationDate(), response.getMediaKey());
    }

    /**
     * If any of the three values is null, nothing is stored and nothing is logged. A date that
     * cannot be parsed is only logged, and the caller is not told.
     */
    public static void store(String url, String expirationDate, String mediaKey) {
        if (url != null && mediaKey != null && expirationDate != null) {
            try {
                DateTime dateTime = com.obdefen.support.webservices.odata.ODataDateParser.parse(expirationDate);
                if (dateTime != null) {
                    CachedUrl cachedVideoUrl = new CachedUrl(url, dateTime.getMillis());
                    // A URL that already falls inside the margin is never cached, so UrlCache does
                    // not hold entries that get() would drop at once.
                    if (!cachedVideoUrl.isExpired()) {
                        UrlCache.getInstance().put(mediaKey, cachedVideoUrl);
                    }
                }
            } catch (ODataErrorParsingException e) {
                Log.e(TAG, "Can't parse expiration date", e);
            }
        }
    }
}
