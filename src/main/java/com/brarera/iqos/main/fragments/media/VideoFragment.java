/*
 * Plays one video inside a media fragment, taking its location either from a URL resolved
 * asynchronously through the media downloader or straight from the media source, and reports how
 * much of it was watched. On the downloader path the URL arrives in a callback and subtitles are
 * requested next; only their arrival prepares the VideoView on the UI thread, while the direct
 * path prepares it at once. Playback is driven either by a MediaController or, when that is
 * disabled, by taps and gestures on a wrapper view with a fading play/pause button. Once the
 * player is prepared, a handler-driven tracker samples the position every second and posts
 * ten-second viewing segments while the shared isTracking flag stays set. Saving instance state
 * records the position and stops playback, and the next resume reloads the URI and seeks back to
 * it.
 */
package com.brarera.iqos.main.fragments.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.remotemedia.CachedUrl;
import com.brarera.iqos.helpers.remotemedia.download.MediaDownloader;
import com.brarera.iqos.helpers.remotemedia.download.MediaRequest;
import com.brarera.iqos.helpers.remotemedia.download.VideoUrlCallback;
import com.brarera.iqos.helpers.webservices.requests.ViewingReportRequest;
import com.brarera.iqos.helpers.subtitles.UploadCallback;
import com.brarera.iqos.helpers.subtitles.VideoSubtitleLoader;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.brarera.iqos.main.activities.GalleryActivity;
import com.brarera.iqos.main.activities.ImageActivity;
import com.brarera.iqos.main.analytics.screens.AnalyticsScreen;
import com.brarera.iqos.views.SubtitleView;
import com.brarera.store.PMIAPPM05400.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on videoConfiguration, mediaSource, screenName and hideSystemUi, which are not declared
 * here; the arguments bundle can replace videoConfiguration before any view work starts.
 */
public class VideoFragment extends BaseMediaFragment {

    private static final String TAG = VideoFragment.class.getSimpleName();

    private static final int MODE_NONE = 0;

    private static final int MODE_CONTROLLER = 1;

    public static final int REQUEST_CODE_VIDEO = 9124;

    /**
     * Decided once in initGestures from the configuration; MODE_CONTROLLER attaches a
     * MediaController, MODE_NONE wires touch controls instead, and any other value leaves the
     * VideoView with neither.
     */
    private int controlMode = MODE_CONTROLLER;

    private String videoId;

    private String photoId;

    private MediaController mediaController;

    private View rootView;

    /**
     * String form of the video location, filled by the URL callback or the media source and parsed
     * in prepareVideoView and onResume, so it must be set before either of them runs.
     */
    private String videoUri;

    /**
     * Held until the downloader answers, then cleared on both success and error.
     */
    private VideoUrlCallback urlCallback;

    /**
     * Assigned by prepareVideoView and read by the playback tracker for position and duration;
     * tracking is only started from prepared listeners, after this is set.
     */
    private VideoView videoView;

    /**
     * Path of the downloaded subtitle file; it stays null on the direct path, where no subtitles
     * are attached, and the file is deleted in onDestroy.
     */
    String subtitlePath;

    private SubtitleView subtitleView;

    /**
     * Position in milliseconds captured by onSaveInstanceState; onResume treats any value of zero
     * or more as a position to restore and then sets it to -1. It starts at 0, which also passes
     * that check.
     */
    private int resumePosent;

    /**
     * Shared stop signal for every PlaybackTracker chain: a tick reschedules itself only while
     * this is true.
     */
    private boolean isTracking = true;

    /**
     * The same VideoView as videoView, but assigned only in touch-control mode; the gesture
     * handlers, resetAndPause and playVideo do nothing while it is null.
     */
    private VideoView playerView;

    private ImageView playPauseButton;

    private ImageView previewImage;

    private String playButtonAsset;

    private String pauseButtonAsset;

    private String previewImageAsset;

    GestureDetector gestureDetector;

    private PlaybackListener playbackListener;

    MediaPlayer.OnCompletionListener completionListener;

    private boolean paused;

    {
        this.screenName = "VIDEO_FULLSCREEN";
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read on every call, but the layout, preview image and gestures are set up
        // only on the first, because rootView is kept across view recreation; a missing
        // configuration argument keeps the existing videoConfiguration.
        Bundle args = getArguments();
        if (args != null) {
            VideoConfiguration config = (VideoConfiguration) args.getSerializable("videoConfiguration");
            if (config != null) {
                videoConfiguration = config;
            }
            playButtonAsset = args.getString("playButtonAssetKey");
            pauseButtonAsset = args.getString("pauseButtonAssetKey");
            previewImageAsset = args.getString("previewImageAssetKey");
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video, container, false);
            subtitleView = (SubtitleView) rootView.findViewById(R.id.subs_box);
            previewImage = (ImageView) rootView.findViewById(R.id.preview_image);
            ConfigurationManager.getInstance().applyBackgroundImageView(previewImage, previewImageAsset, true);
            // initGestures also starts loading the video source, so the preview image and subtitle
            // view must already be looked up by this point.
            initGestures();
        }
        return rootView;
    }

    @Override
    protected void addAnalyticsParams(AnalyticsScreen analyticsScreenParams) {
        super.addAnalyticsParams(analyticsScreenParams);
        analyticsScreenParams.setContentType("Video");
        // videoId is assigned only on the MediaRequest path, so direct-URL videos get just the
        // content type added here.
        if (videoId != null) {
            analyticsScreenParams.setScreenName("Video - " + videoId);
            analyticsScreenParams.setContentId(videoId);
        }
    }

    private void initGestures() {
        controlMode = videoConfiguration.isMediaControllerEnabled() ? MODE_CONTROLLER : MODE_NONE;
        if (videoConfiguration.isGestureControlEnabled()) {
            gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent event) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent event) {

                    previewImage.setVisibility(View.GONE);

                    if (playPauseButton != null && playerView != null) {
                        playPauseButton.setVisibility(View.VISIBLE);

                        if (playerView.isPlaying()) {
                            if (VideoFragment.this.videoConfiguration.useDefaultControlIcons()) {
                                playPauseButton.setImageResource(android.R.drawable.ic_media_play);
                            } else {
                                ConfigurationManager.getInstance().applyBackgroundImageView(
                                        playPauseButton, playButtonAsset, true);
                            }
                            playerView.pause();
                        } else {
                            if (VideoFragment.this.videoConfiguration.useDefaultControlIcons()) {
                                playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
                            } else {
                                ConfigurationManager.getInstance().applyBackgroundImageView(
                                        playPauseButton, pauseButtonAsset, true);
                            }
                            if (playbackListener != null) {
                                playbackListener.onPlaybackStarted();
                            }
                            playerView.start();
                        }
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent event) {

                    previewImage.setVisibility(View.GONE);
                    if (playPauseButton != null && playerView != null) {
                        playPauseButton.setVisibility(View.INVISIBLE);
                        playerView.seekTo(0);
                        if (playbackListener != null) {
                            playbackListener.onPlaybackStarted();
                        }
                        playerView.start();
                    }
                    return true;
                }
            });
        }

        // Loading runs last so controlMode and the gesture detector already exist when
        // prepareVideoView configures the controls; on the direct path that happens synchronously
        // inside this call.
        loadVideoSource();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subtitle file exists only after the subtitle loader has reported a path, so nothing
        // is deleted otherwise.
        if (subtitlePath != null) {
            boolean resultFromDiskCleaning = new File(subtitlePath).delete();
            Log.d(TAG, "Subtitle file delete result: " + resultFromDiskCleaning);
        }
    }

    public void resetAndPause() {
        // Has an effect only in touch-control mode, where playerView is assigned.
        if (playerView != null) {
            playerView.seekTo(0);
            playerView.pause();
            paused = true;
        }
    }

    public void playVideo() {
        // The listener is told playback started even when there is no touch-mode player to start.
        if (playbackListener != null) {
            playbackListener.onPlaybackStarted();
        }
        if (playerView!=null) {
            playerView.start();
            if (paused) {
                paused = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final View view = rootView;
        if (view != null) {
            // Restores playback after onSaveInstanceState stopped it: the URI is set again, and
            // the new prepared listener, which replaces the one from prepareVideoView, seeks to
            // the saved position and resumes tracking from it, for example 45000 ms becomes a
            // segment start of 45.0 seconds.
            if (mediaController != null && resumePosent >= 0) {
                final VideoView video = (VideoView) view.findViewById(R.id.video_view);
                mediaController.show();
                if (video != null && video.canPause()) {
                    view.findViewById(R.id.progress_view).setVisibility(View.VISIBLE);
                    final int startPosition = resumePosent;
                    video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            video.seekTo(startPosition);
                            view.findViewById(R.id.progress_view).setVisibility(View.GONE);
                            video.start();
                            startTrackingAt((double) startPosition / 1000.0);
                            attachSubtitles(mediaPlayer);
                        }
                    });
                    video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            // Returning true marks the error as handled, so VideoView shows no
                            // error dialog of its own.
                            return finishIfHosted();
                        }
                    });
                    video.setVideoURI(Uri.parse(videoUri));
                }
            }
            // Reset on every resume so a later resume without a fresh save does not reload the
            // video.
            resumePosent = -1;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only clears the flag; a tick already posted still runs once, possibly sending a report,
        // and then does not reschedule.
        stopTracking();
    }

    private boolean finishIfHosted() {
        Activity activity = getActivity();
        // The activity is closed only when it is one of these two hosts; in any other host the
        // error is consumed and the fragment stays open.
        if (activity instanceof ImageActivity || activity instanceof GalleryActivity) {
            activity.finish();
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        final View view = rootView;
        if (view != null) {
            final VideoView video = (VideoView) view.findViewById(R.id.video_view);
            // The position is read before stopPlayback releases the player, after which it could
            // no longer be queried.
            if (video != null && video.canPause()) {
                // suspend video rendering
                resumePosent = video.getCurrentPosition();
                video.stopPlayback();
                stopTracking();
            }
        }
    }

    private void loadVideoSource() {
        // Demo mode always takes the direct path, where prepareVideoView swaps in a bundled raw
        // video.
        if (mediaSource instanceof MediaRequest && !FeatureFlags.isDemoMode()) {
            videoId = ((MediaRequest) mediaSource).getMediaKey();
            Activity activity = getActivity();
            if (activity != null) {
                final Application application = activity.getApplication();
                // The callback supplies the Application rather than the activity as its context.
                urlCallback = new VideoUrlCallback() {

                    @Override
                    public void onUrlReady(CachedUrl cachedUrl) {
                        // Preparation is deferred here: the player is set up only once the
                        // subtitle request started by fetchPhotoId answers.
                        videoUri = cachedUrl.getUrl();
                        fetchPhotoId(cachedUrl, application);
                        urlCallback = null;
                    }

                    @Override
                    public void onError(Exception e) {
                        urlCallback = null;
                    }

                    @Override
                    public Context getContext() {
                        return application;
                    }
                };
                MediaDownloader.with(urlCallback).setMediaKey(videoId);
            } else {
                Log.e(TAG, "Can't request video URL: Activity is null");
            }
        } else {
            videoUri = mediaSource.getVideoUrl();
            prepareVideoView();
            // The preview stays visible on the direct path until a single or double tap hides it.
            previewImage.setVisibility(View.VISIBLE);
        }
    }

    private void fetchPhotoId(CachedUrl cachedUrl, final Application application) {
        // The loader is built from the resolved URL and yields the id sent in viewing reports;
        // photoId is assigned nowhere else, so other paths send no reports.
        VideoSubtitleLoader videoSubtitleLoader = new VideoSubtitleLoader(cachedUrl.getUrl());
        photoId = videoSubtitleLoader.getVideoId();
        videoSubtitleLoader.requestSubtitles(new UploadCallback() {

            @Override
            public void onLoaded(String filePath) {
                subtitlePath = filePath;
                refreshSubtitles();
            }
        }, application);
    }

    // Sets up the player on the UI thread once the subtitle file is available
    final void refreshSubtitles() {
        // If the fragment is no longer attached to an activity, the player is not prepared.
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    prepareVideoView();
                }
            });
        }
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * Called directly on the direct path and through refreshSubtitles on the downloader path; it
     * sets the URI, configures controls and installs the error, completion and prepared listeners.
     */
    final void prepareVideoView() {
        final View view = rootView;
        if (view != null) {
            videoView = (VideoView) view.findViewById(R.id.video_view);
            Uri videoUri = Uri.parse(VideoFragment.this.videoUri);
            // In demo mode the URI is replaced by a raw resource looked up by name; if no positive
            // resource id is found, the media-source URI is kept.
            if (FeatureFlags.isDemoMode()) {
                String fileName = "demovideo";
                Log.d(TAG, "Filename is: " + fileName);
                String rawName = ConfigurationManager.normalizeFileName(fileName);
                Log.d(TAG, "Raw field name is: " + fileName);
                int videoResId = ConfigurationManager.getRawResId(rawName, videoView.getContext());
                if (videoResId > 0) {
                    videoUri = Uri.parse("android.resource://" + videoView.getContext().getPackageName() + "/raw/" + videoResId);
                }
            }
            videoView.setVideoURI(videoUri);
            configureController(controlMode, videoView);
            videoView.requestFocus();

            // start may come before preparation; VideoView records the request and begins playing
            // once prepared.
            if (videoConfiguration.isAutoPlay()) {
                videoView.start();
            }

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // The result is marked cancelled before finishing, so a caller waiting for a
                    // result sees a failure.
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    view.findViewById(R.id.progress_view).setVisibility(View.GONE);
                    stopTracking();
                    getActivity().finish();
                    return true;
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The field is read at completion time, so a listener set after preparation
                    // still takes effect.
                    if (completionListener != null) {
                        completionListener.onCompletion(mediaPlayer);
                    }
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    view.findViewById(R.id.progress_view).setVisibility(View.GONE);
                    // A fresh prepare starts tracking with its first segment at 0 seconds.
                    startTracking();
                    attachSubtitles(mediaPlayer);
                }
            });
        }
    }

    private void attachSubtitles(MediaPlayer mediaPlayer) {
        // Without a subtitle file the subtitle view is left unbound.
        if (subtitlePath != null) {
            subtitleView.setPlayer(mediaPlayer);
            subtitleView.setSubFile(new File(subtitlePath));
        }
    }

    private void configureController(int controlMode, VideoView videoView) {
        switch (controlMode) {
            case MODE_CONTROLLER:
                mediaController = new MediaController(getActivity()) {
                    @Override
                    public boolean dispatchKeyEvent(KeyEvent event) {
                        // Releasing the back key is forwarded to the activity and still passed on
                        // to the MediaController, so back both reaches the controller and
                        // navigates.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            getActivity().onBackPressed();
                        }
                        return super.dispatchKeyEvent(event);
                    }
                };
                videoView.setMediaController(mediaController);
                mediaController.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        // When the controller popup detaches, the system UI is hidden again if the
                        // configuration asks for it.
                        if (VideoFragment.this.videoConfiguration.hidesSystemUiAfterControls()) {
                            VideoFragment.this.hideSystemUi();
                        }
                    }
                });
                break;
            case MODE_NONE:
                setupTouchControls(videoView);
                videoView.setMediaController(null);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the icon for the action a tap would perform and fades it out over 2.5 seconds; the
     * button toggles playback only during the fade, after which its listener and clickability are
     * removed.
     */
    private void showPlayButtonBriefly(final ImageView playButton, final VideoView video) {
        if (video.isPlaying()) {
            playButton.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }
        playButton.setVisibility(View.VISIBLE);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playButton.getVisibility() == View.VISIBLE) {
                    if (video.isPlaying()) {
                        playButton.setImageResource(android.R.drawable.ic_media_play);
                        video.pause();
                    } else {
                        playButton.setImageResource(android.R.drawable.ic_media_pause);
                        video.start();
                    }
                }
            }
        });
        Animation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playButton.setVisibility(View.GONE);
                playButton.setOnClickListener(null);
                playButton.setClickable(false);
                if (VideoFragment.this.videoConfiguration.hidesSystemUiAfterControls()) {
                    VideoFragment.this.hideSystemUi();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fade.setDuration(2500);
        // Fill-after keeps the transparent end state until onAnimationEnd sets the button to GONE.
        fade.setFillAfter(true);
        // System UI is shown while the button is up and hidden again after the fade when the
        // configuration asks for it.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        playButton.startAnimation(fade);
    }

    private void setupTouchControls(final VideoView videoView) {
        View view = rootView.findViewById(R.id.video_wrapper);
        // Stores the button and player in fields so the gesture handlers, resetAndPause and
        // playVideo can reach them.
        final ImageView playButton = playPauseButton = (ImageView) rootView.findViewById(R.id.action_video);
        playerView = videoView;
        // With gesture control the detector handles single and double taps; otherwise a plain
        // click on the wrapper shows the fading button.
        if (gestureDetector != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPlayButtonBriefly(playButton, videoView);
                }
            });
        }
    }

    /**
     * Handler() binds to the looper of the calling thread, here the one delivering the prepared
     * callback, so every tick runs there.
     */
    final void startTracking() {
        isTracking = true;
        Handler handler = new Handler();
        Runnable runnable = new PlaybackTracker(handler);
        handler.post(runnable);
    }

    /**
     * Like startTracking, but the first segment begins at the restored position in seconds.
     */
    private void startTrackingAt(double position) {
        isTracking = true;
        Handler handler = new Handler();
        Runnable runnable = new PlaybackTracker(position, handler);
        handler.post(runnable);
    }

    final void stopTracking() {
        isTracking = false;
    }

    private class PlaybackTracker implements Runnable {

        /**
         * Start in seconds of the segment not yet reported.
         */
        private double segmentStart = 0;

        private double currentTime = 0;

        /**
         * Set once the final partial segment is sent, so ticks while playback sits at the end do
         * not repeat it.
         */
        private boolean segmentReported = false;

        private Handler handler;

        PlaybackTracker(double startPosition, Handler handler) {
            this.handler = handler;
            this.segmentStart = startPosition;
        }

        PlaybackTracker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Milliseconds are converted to seconds, for example 12345 ms becomes 12.345.
            currentTime = (double) VideoFragment.this.videoView.getCurrentPosition() / 1000.0;
            // A segment of ten seconds or more is reported and a new one starts at the current
            // time: with segmentStart 0 and a tick at 10.2, the report covers 0 to 10.2 and the
            // next segment starts at 10.2.
            if (currentTime - segmentStart >= 10.0) {
                reportSegment(segmentStart, currentTime);
                segmentStart = currentTime;
                segmentReported = false;
            } else if (currentTime < segmentStart) {
                segmentStart = currentTime;
                segmentReported = false;
            } else if ((int) currentTime == VideoFragment.this.videoView.getDuration() / 1000 && currentTime > 0 && segmentStart != currentTime && !segmentReported) {
                reportSegment(segmentStart, (double) VideoFragment.this.videoView.getDuration() / 1000.0);
                segmentReported = true;
            }
            // The chain continues every second while isTracking holds; clearing it ends the chain
            // after the current tick.
            if (isTracking) {
                handler.postDelayed(this, 1000);
            }
        }

        private void reportSegment(double timeStart, double timeEnd) {
            // Without a photo id nothing is sent.
            if (photoId != null) {
                // Sends one report as a single-element array, with times in seconds and the total
                // taken from the current duration.
                JSONArray array = new JSONArray();
                JSONObject json = new JSONObject();

                try {
                    json.put("timeStart", timeStart);
                    json.put("timeEnd", timeEnd);
                    json.put("timeTotal", (double) VideoFragment.this.videoView.getDuration() / 1000.0);
                    json.put("reportType", "play");
                    json.put("photo_id", photoId);
                    json.put("autoPlay", "1");
                    json.put("source", "consumer-app-android");
                    array.put(json);

                    ViewingReportRequest viewingReportRequest = new ViewingReportRequest(array, new BaseWebServiceCallback() {
                        @Override
                        public void onError(String errorMessage, int errorCode) {
                            super.onError(errorMessage, errorCode);
                        }
                    }, getActivity());
                    viewingReportRequest.send();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
