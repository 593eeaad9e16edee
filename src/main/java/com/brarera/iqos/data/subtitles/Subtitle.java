/*
 * Gson model of one subtitle entry, pairing a locale with its text field; both are null when
 * absent.
 */
package com.brarera.iqos.data.subtitles;

import com.google.gson.annotations.SerializedName;

/**
 * One subtitle of a video: its locale and the path of its file on the video host.
 */
public class Subtitle {

    @SerializedName("locale")
    private String locale;
    @SerializedName("text")
    private String text;

    public String getLocale() {
        return locale;
    }

    public String getText() {
        return text;
    }
}
