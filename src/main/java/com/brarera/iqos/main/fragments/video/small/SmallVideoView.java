/*
 * Gives the video presenter the title, subtitle, description and play button that it fills from
 * config maps.
 */
package com.brarera.iqos.main.fragments.video.small;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;

/**
 * View of a small video, as a screen or as a tile.
 */
public interface SmallVideoView {

    ConfigurableTextView getTitleView();

    ConfigurableTextView getSubtitleView();

    ConfigurableTextView getDescriptionView();

    ConfigurableButton getPlayButton();
}
