/*
 * Gson holder for one assigned content's id, which is null when absent.
 */
package com.brarera.iqos.data.content;

import com.google.gson.annotations.SerializedName;

/**
 * The id of a content assigned to the consumer.
 */
public class StoredItem {

    @SerializedName("Id")
    private String id;

    public String getId() {
        return id;
    }
}
