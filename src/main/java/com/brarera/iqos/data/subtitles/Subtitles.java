/*
 * Holds the subtitles array parsed from JSON and looks up subtitle text by locale; parse builds an
 * instance from a response string, and findSubtitle is then called on it.
 */
package com.brarera.iqos.data.subtitles;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.util.List;

/**
 * Represents subtitles list
 */
public class Subtitles {
    private static final String TAG = Subtitles.class.getSimpleName();

    @SerializedName("subtitles")
    List<Subtitle> subtitleList;

    /**
     * Finds first matching subtitle for locale
     */
    @Nullable
    public String findSubtitle(@NonNull String locale) {
        // The list is null when the JSON had no subtitles array; that case is logged as an error
        // and returns null, the same as a miss.
        if (subtitleList != null) {
            for (Subtitle subtitle : subtitleList) {
                // The match is exact and case-sensitive, and the first entry in list order wins,
                // so with two entries for one locale the later one is never returned.
                if (locale.equals(subtitle.getLocale())) {
                    Log.d(TAG, "Subtitles found for locale: " + locale);
                    return subtitle.getText();
                }
            }

            Log.d(TAG, "Subtitles not found");
        } else {
            Log.e(TAG, "Subtitles list is null");
        }
        return null;
    }

    /**
     * Parses json response into a subtitles list, or returns null if it can't be parsed
     */
    @Nullable
    public static Subtitles parse(String jsonString) {
        // Any exception during parsing, not just a Gson one, is caught and turns into a null
        // result.
        try {
            Gson gson = new Gson();
            return gson instanceof Gson ? GsonInstrumentation.fromJson(gson, jsonString, Subtitles.class)
                    : gson.fromJson(jsonString, Subtitles.class);
        } catch (Exception e) {
            Log.e(TAG, "Can't parse subtitle list response", e);
        }
        return null;
    }
}
