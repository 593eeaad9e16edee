/*
 * Gson-mapped record of a saved package's file and update time. The file is stored as an absolute
 * path string so it serializes as plain text.
 */
package com.brarera.iqos.data;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.io.File;

/**
 * A downloaded package: the file it was saved to and the update time the backend gave it.
 */
public class DataSource {

    @SerializedName("path")
    private String path;
    @SerializedName("updateDate")
    private DateTime updateDate;

    public DataSource(File file, DateTime updateDate) {
        // A null file is kept as a null path, and getFile then returns null again.
        this.path = file == null ? null : file.getAbsolutePath();
        this.updateDate = updateDate;
    }

    public File getFile() {
        // Builds a new File from the stored path on every call.
        return path == null ? null : new File(path);
    }

    public DateTime getUpdateDate() {
        return updateDate;
    }
}
