/*
 * Shared base of the full-screen media fragments. It reads the media item from the arguments in
 * onCreate, holds a video configuration with default values, and offers hideSystemUi to
 * subclasses. mediaSource is null until onCreate runs, and it stays null when there are no
 * arguments.
 */
package com.brarera.iqos.main.fragments.media;

import android.os.Bundle;
import android.view.View;

import com.brarera.iqos.main.activities.ImageActivity;
import com.brarera.iqos.main.content.media.MediaItem;
import com.brarera.iqos.main.fragments.BaseFragment;

/**
 * Base of the full-screen media screens: the media item comes in the "gallery_source" argument.
 */
public abstract class BaseMediaFragment extends BaseFragment {

    protected MediaItem mediaSource;

    /**
     * Starts with the class defaults; nothing in this class reads a configuration from the
     * arguments.
     */
    protected VideoConfiguration videoConfiguration = new VideoConfiguration();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mediaSource = (MediaItem) getArguments().getSerializable(ImageActivity.GALLERY_SOURCE);
        }
    }

    /**
     * Hides the system bars over the media (immersive full screen).
     */
    protected void hideSystemUi() {
        // Without an attached activity there is no window to change, so the call does nothing.
        if (getActivity() != null) {
            // With IMMERSIVE rather than IMMERSIVE_STICKY, a swipe brings the bars back and they
            // stay until this method is called again. The LAYOUT flags keep the content laid out
            // at full size, so it does not jump when the bars come and go.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
}
