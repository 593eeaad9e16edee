/*
 * Gives the presenter the tile cloud container, the error text to show or hide, and the
 * configuration section name.
 */
package com.brarera.iqos.main.fragments.profile.development.interests;

import android.view.View;

import com.brarera.iqos.views.DynamicCloudLayout;

/**
 * View of the interests screens: the cloud of interest tiles and the error text.
 */
public interface InterestsView {

    DynamicCloudLayout getInterestsContainer();

    View getErrorText();

    String getConfigSection();
}
