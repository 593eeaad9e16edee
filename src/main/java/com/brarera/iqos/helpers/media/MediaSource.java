/*
 * Adapts one MediaFile to ContentSource by delegating to the MediaManager singleton. openStream
 * throws a logged IOException when the GUID is missing from the manager's index. getFile returns
 * the local path whether or not a file exists there.
 */
package com.brarera.iqos.helpers.media;

import android.content.Context;

import com.obdefen.support.content.source.ContentSource;
import com.brarera.iqos.data.MediaFile;
import com.brarera.iqos.helpers.logging.FileLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MediaSource implements ContentSource {

    private final MediaFile item;

    public MediaSource(MediaFile item) {
        this.item = item;
    }

    @Override
    public InputStream openStream(final Context context) throws IOException {
        // The check uses the index, not the disk, so a file written without a refresh still counts
        // as missing.
        if (!MediaManager.getInstance().hasMedia(item)) {
            final String errorSource = String.format("Missing media file for GUID: %s", item.getGuid());
            FileLogger.logError("MEDIA", errorSource);
            throw new IOException(errorSource);
        }
        return MediaManager.getInstance().openInputStream(item);
    }

    @Override
    public String getGuid() {
        return item.getGuid();
    }

    @Override
    public File getFile(final Context context) {
        return MediaManager.getInstance().getLocalFile(item);
    }
}
