/*
 * Gives the event presenter the title, subtitle, description and learn-more button that it fills
 * from config maps.
 */
package com.brarera.iqos.main.fragments.smallevent;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;

/**
 * View of a small event, as a screen or as a tile.
 */
public interface EventView {

    ConfigurableTextView getTitleView();

    ConfigurableTextView getSubtitleView();

    ConfigurableTextView getDescriptionView();

    ConfigurableButton getLearnMoreButton();
}
