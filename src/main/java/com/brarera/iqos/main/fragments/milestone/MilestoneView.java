/*
 * Gives the milestone presenter the upper, title and description texts, the configurable
 * background image, the argument bundle and the screen name.
 */
package com.brarera.iqos.main.fragments.milestone;

import android.os.Bundle;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;

/**
 * The milestone overlay, as its presenter sees it.
 */
public interface MilestoneView {

    ConfigurableTextView getUpperText();

    ConfigurableTextView getTitleText();

    ConfigurableTextView getDescriptionText();

    ConfigurableImageView getBackground();

    Bundle getArguments();

    String getScreenName();
}
