/*
 * Turns a video URL into protocol, host and path parts, then asks for the subtitle list of that
 * video, picks the entry for the configured locale, and downloads that file, passing its text to
 * the caller's callback. The constructor must extract the host prefix, video id and file name;
 * otherwise requestSubtitles goes straight to a null result. requestSubtitles keeps the callback
 * and context in fields because the later download step uses them. Whenever a step finds nothing
 * or fails, the callback receives null.
 */
package com.brarera.iqos.helpers.subtitles;

import android.content.Context;
import android.util.Log;

import com.brarera.iqos.data.subtitles.Subtitles;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.webservices.FileDownloader;
import com.brarera.iqos.helpers.webservices.SubtitleListRequest;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;

public class VideoSubtitleLoader {

    private static final String TAG = VideoSubtitleLoader.class.getSimpleName();
    private String protocol;
    private String host;
    private String hostPrefix;
    private String videoId;
    private String fileName;
    private Context context;
    private UploadCallback callback;

    /**
     * Constructor for class
     *
     * @param videoUrl - full video url
     */
    public VideoSubtitleLoader(String videoUrl) {
        // The domain check comes first, so any other URL leaves every field null.
        if (videoUrl != null && videoUrl.contains(".23video.com")) {
            String[] data = videoUrl.split("/");
            //parts: protocol, empty, host, path segment, video id, file name
            try {
                // For segments such as protocol "https:", empty, host "sub.domain", a path part,
                // id "123" and "clip.mp4", hostPrefix becomes "sub". With fewer than six parts or
                // a dotless host, the fields stay null.
                if (data.length >= 6 && data[2].indexOf('.') > -1) {
                    protocol = data[0];
                    host = data[2];
                    hostPrefix = data[2].substring(0, data[2].indexOf('.'));
                    videoId = data[4];
                    fileName = data[5];
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to parse video Url for subtitles: " + videoUrl, e);
            }
        } else {
            Log.w(TAG, "Video Url is not valid to get subtitles form 23 Video");
        }
    }

    /**
     * The callback and context are stored before any check, because downloadSubtitleFile reads
     * them from the fields later.
     */
    public void requestSubtitles(UploadCallback callback, Context context){
        this.callback = callback;
        this.context = context;
        final String locale = ConfigurationManager.getInstance().get23Locale();
        if (locale != null) {
            Log.d(TAG, "23_locale for subtitles: " + locale);

            if (hostPrefix != null && videoId != null && fileName != null) {
                SubtitleListRequest request = new SubtitleListRequest(hostPrefix, videoId, fileName,
                    new BaseWebServiceCallback() {
                        @Override
                        public void onSuccess(String responsePayload, int responseCode) {
                            super.onSuccess(responsePayload, responseCode);
                            Subtitles subtitles = Subtitles.parse(responsePayload);
                            if (subtitles != null) { //response was parsed
                                String subtitlesUrl = subtitles.findSubtitle(locale);
                                if (subtitlesUrl != null) { //subtitles for needed locale was found
                                    // The protocol keeps its trailing colon from the split, so
                                    // "https:" + "//" + host + the relative path rebuilds an
                                    // absolute URL.
                                    subtitlesUrl = protocol + "//" + host + subtitlesUrl;
                                    Log.d(TAG, "Subtitles url: " + subtitlesUrl);
                                    downloadSubtitleFile(subtitlesUrl);
                                    return;
                                }
                            }
                            // Reached when the list can't be parsed or has no entry for the
                            // locale.
                            callback.onResult(null);
                        }

                        @Override
                        public void onFailure(String responsePayload, int responseCode) {
                            super.onFailure(responsePayload, responseCode);
                            callback.onResult(null);
                        }

                        @Override
                        public void onException(Exception exception) {
                            super.onException(exception);
                            callback.onResult(null);
                        }

                        @Override
                        protected boolean allowsUnauthorisedRedirect() {
                            return true;
                        }
                    }, context);
                request.execute();
                // Returning here leaves the result to the request callbacks, which prevents the
                // null result below from also being sent.
                return;
            } else {
                Log.w(TAG, "Not enough data to request subtitles");
            }
        } else {
            Log.w(TAG, "23_locale value is null");
        }
        // Covers a missing locale and missing URL parts.
        callback.onResult(null);
    }

    /**
     * The text of the downloaded file is passed to the callback as is. A failure or exception
     * gives null.
     */
    private void downloadSubtitleFile(String url) {
        FileDownloader fileDownloader = new FileDownloader(url, new BaseWebServiceCallback() {
            @Override
            public void onSuccess(String responsePayload, int responseCode) {
                super.onSuccess(responsePayload, responseCode);
                callback.onResult(responsePayload);
            }

            @Override
            public void onFailure(String responsePayload, int responseCode) {
                super.onFailure(responsePayload, responseCode);
                callback.onResult(null);
            }

            @Override
            public void onException(Exception exception) {
                super.onException(exception);
                callback.onResult(null);
            }

            @Override
            protected boolean allowsUnauthorisedRedirect() {
                return true;
            }
        }, context);
        fileDownloader.execute();
    }

    /**
     * Null when the constructor could not parse the URL.
     */
    public String getVideoId() {
        return videoId;
    }
}
