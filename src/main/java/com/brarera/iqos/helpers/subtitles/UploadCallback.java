/*
 * onResult forwards to onLoaded, so implementers write only onLoaded and a lambda fits.
 */
package com.brarera.iqos.helpers.subtitles;

/**
 * Told the path of the loaded subtitle file, or null when there is none.
 */
public interface UploadCallback {

    void onLoaded(String filePath);

    default void onResult(String filePath) {
        onLoaded(filePath);
    }
}
