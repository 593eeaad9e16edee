/*
 * Gson target for a media URL answer. All three fields stay raw strings. Any field missing from
 * the JSON leaves its getter returning null.
 */
package com.brarera.iqos.helpers.remotemedia;

import com.google.gson.annotations.SerializedName;

/**
 * A media URL answer as text: the URL, its OData expiration date and the media key.
 */
public class MediaUrlResponse {

    @SerializedName("Url")
    private String url;
    /**
     * Kept as the unparsed OData date text. Turning it into a time is left to the caller.
     */
    @SerializedName("ExpirationDate")
    private String expirationDate;
    @SerializedName("ExternalMediaKey")
    private String mediaKey;

    public String getUrl() {
        return url;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getMediaKey() {
        return mediaKey;
    }
}
