/*
 * Callback with a single notification, sent when video playback has begun.
 */
package com.brarera.iqos.main.fragments.media;

/**
 * Told when the video starts playing.
 */
public interface PlaybackListener {

    void onPlaybackStarted();
}
