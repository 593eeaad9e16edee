/*
 * Gson-mapped record of a configuration's version and timestamp, both kept as the raw strings
 * read. With no setters, the values never change after construction.
 */
package com.brarera.iqos.data;

import com.google.gson.annotations.SerializedName;

/**
 * Which configuration a validation state was recorded for: its version and timestamp.
 */
public class ConfigData {

    @SerializedName("version")
    private String version;
    @SerializedName("timestamp")
    private String timestamp;

    public ConfigData(String version, String timestamp) {
        this.version = version;
        this.timestamp = timestamp;
    }

    public String getVersion() {
        return version;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
