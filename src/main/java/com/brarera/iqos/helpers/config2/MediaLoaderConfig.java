/*
 * Holds the MEDIA_LOADER settings of one configuration section: a test GUID, a video test GUID and
 * an indicator type. loadFromSection gets the raw map from ConfigurationManager, serializes it
 * back to JSON and parses that JSON into this class, so only keys that match the SerializedName
 * annotations are kept.
 */
package com.brarera.iqos.helpers.config2;

import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.Map;

public class MediaLoaderConfig {
    private static final String logTag = MediaLoaderConfig.class.getSimpleName();

    @SerializedName("test_guid")
    String testGuid;
    @SerializedName("video_test_guid")
    String videoTestGuid;
    @SerializedName("indicator_type")
    String indicatorType;

    @Nullable
    public String getIndicatorType() {
        return indicatorType;
    }

    public String getTestGuid() {
        return testGuid;
    }

    public String getVideoTestGuid() {
        return videoTestGuid;
    }

    /**
     * Returns null both when the section has no MEDIA_LOADER map and when the map can't be parsed,
     * so callers can't tell these two cases apart.
     */
    @Nullable
    public static MediaLoaderConfig loadFromSection(String sectionName) {
        Map<String, Object> item = ConfigurationManager.getInstance().getSectionMapByIds(sectionName, "MEDIA_LOADER");
        if (item != null) {
            try {
                Gson gson = new Gson();
                // The map to JSON to object round trip lets Gson apply the field name mappings; a
                // JsonParseException is logged and the method falls through to the null return.
                String gsonItem = GsonInstrumentation.toJson(gson, item);
                return GsonInstrumentation.fromJson(gson, gsonItem, MediaLoaderConfig.class);
            } catch (JsonParseException e) {
                Log.e(logTag, "Can't parse config from section: " + sectionName, e);
            }
        } else {
            Log.w(logTag, "No MEDIA_LOADER config in section: " + sectionName);
        }
        return null;
    }
}
