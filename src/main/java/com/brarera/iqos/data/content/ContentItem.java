/*
 * An item id and the version number the consumer saw, read by Gson; the version reads as 0 when
 * absent.
 */
package com.brarera.iqos.data.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of a content, in the version the consumer saw.
 */
public class ContentItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("ItemId")
    private String itemId;
    @SerializedName("Version")
    private int version;

    public String getItemId() {
        return itemId;
    }

    public int getVersion() {
        return version;
    }
}
