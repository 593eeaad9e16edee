/*
 * A serializable set of five flags, read through getters. Only the field initializers set them, so
 * a new instance has the media controller on, gesture control off, default icons on, system UI
 * hiding on and autoplay on. Any other combination can only arrive through deserialization.
 */
package com.brarera.iqos.main.fragments.media;

import java.io.Serializable;

/**
 * How the full-screen video is controlled; passed in the "videoConfiguration" argument. The
 * defaults are a plain player: media controller with the default icons, playing at once, system
 * bars hidden again after the controls.
 */
public class VideoConfiguration implements Serializable {

    private boolean mediaControllerEnabled = true;
    /**
     * Defaults to false, unlike the other four flags.
     */
    private boolean gestureControlEnabled;
    private boolean defaultControlIcons = true;
    private boolean hideSystemUiAfterControls = true;
    private boolean autoPlay = true;

    public boolean isMediaControllerEnabled() {
        return mediaControllerEnabled;
    }

    public boolean isGestureControlEnabled() {
        return gestureControlEnabled;
    }

    public boolean useDefaultControlIcons() {
        return defaultControlIcons;
    }

    public boolean hidesSystemUiAfterControls() {
        return hideSystemUiAfterControls;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }
}
