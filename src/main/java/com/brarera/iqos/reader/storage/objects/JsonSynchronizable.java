/*
 * Declares how a stored object turns itself into JSON for an account and key, and how it tracks
 * whether it has been synchronized.
 */
package com.brarera.iqos.reader.storage.objects;

import org.json.JSONObject;

public interface JsonSynchronizable {
    JSONObject convertToJson(String accountId, String key, boolean incremental);

    JSONObject convertToJson(String accountId, String key, boolean incremental, String parent256String);

    boolean isSynchronized();
    void setSynchronized(boolean sync);
}
