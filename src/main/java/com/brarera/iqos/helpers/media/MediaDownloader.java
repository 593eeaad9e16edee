/*
 * Downloads one or more MediaFile items, tracking the unfinished ones in a map keyed by GUID. Each
 * DownloadTask reports to its own DownloadCallback. On success the callback moves the temporary
 * file to the local path from MediaManager. Every outcome removes the GUID, refreshes
 * MediaManager's index and reports through finishDownload. The WebService listener receives the
 * temporary path and code once a success empties the map, and receives a null response on each
 * failure or error.
 */
package com.brarera.iqos.helpers.media;

import android.content.Context;

import com.obdefen.support.webservices.WebService;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.MediaFile;
import com.brarera.iqos.helpers.webservices.DownloadTask;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MediaDownloader {

    /**
     * Keyed by GUID, so items sharing a GUID collapse into one download, and the last one added
     * wins.
     */
    private HashMap<String, MediaFile>  pending;
    private WebService                  listener;
    private Context                     context;

    public MediaDownloader(Set<MediaFile> items, WebService listener, Context context) {
        this.listener = listener;
        this.context = context;
        pending = new HashMap<>();
        for (MediaFile item : items) {
            pending.put(item.getGuid(), item);
        }
    }

    public MediaDownloader(MediaFile item, WebService listener, Context context) {
        this.listener = listener;
        this.context = context;
        pending = new HashMap<>();
        pending.put(item.getGuid(), item);
    }

    public void startDownloads() {
        // Make sure we fire the calls after we create the connection callbacks
        ArrayList<DownloadTask> tasks = new ArrayList<>();

        for (MediaFile item : pending.values()) {
            tasks.add(new DownloadTask(item, new DownloadCallback(item), context));
        }

        // Runs tasks from the separate list rather than from pending.values(), so callbacks that
        // remove entries from pending never change the collection being iterated here.
        for (WebServiceRequest task : tasks) {
            task.execute();
        }
    }

    private class DownloadCallback extends BaseWebServiceCallback {

        private MediaFile media;

        public DownloadCallback(MediaFile media) {
            this.media = media;
        }

        @Override
        public void onDownloadComplete(String string, int code) {
            super.onDownloadComplete(string, code);
            File tempFile = new File(string);
            File targetFile = MediaManager.getInstance().getLocalFile(media);
            // renameTo reports failure by returning false. That case goes through onDownloadError,
            // which clears the GUID and reports the item as failed.
            if (!tempFile.renameTo(targetFile)){
                this.onDownloadError(new IOException("Failed renaming file from '" +
                        tempFile.getAbsolutePath() +
                        "' to '" +
                        targetFile.getAbsolutePath() +
                        "'"));
                return;
            }

            pending.remove(media.getGuid());

            // The index is refreshed before finishDownload, so the new file name is already known
            // when that method wakes the GUID's listeners.
            MediaManager.getInstance().refreshKnownMedia();
            MediaManager.getInstance().finishDownload(media.getGuid(), true);

            // The listener can be called more than once. For example, with two items where the
            // first fails, it gets a null response immediately, and then gets the path when the
            // second succeeds and empties the map.
            if (pending.size() == 0 && listener != null) {
                listener.onResponse(string, code);
            }
        }

        @Override
        public void onDownloadFailed(String string, int code) {

            pending.remove(media.getGuid());

            MediaManager.getInstance().refreshKnownMedia();
            MediaManager.getInstance().finishDownload(media.getGuid(), false);

            // A failure is reported at once, whether or not other downloads are still pending.
            if (listener != null) {
                listener.onResponse(null, code);
            }
        }

        @Override
        public void onDownloadError(Exception exc) {

            pending.remove(media.getGuid());

            MediaManager.getInstance().refreshKnownMedia();
            MediaManager.getInstance().finishDownload(media.getGuid(), false);

            if (listener != null) {
                // Code 0 is used because an exception carries no response code.
                listener.onResponse(null, 0);
            }
        }
    }
}
