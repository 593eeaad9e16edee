/*
 * Hands the presenter the event screen's image, container, configurable texts and RSVP button,
 * plus the config section name and the presenter itself. EventPresenterImpl.initialize reads only
 * the four text views, the RSVP button and the section.
 */
package com.brarera.iqos.main.fragments.event;

import android.view.View;
import android.widget.ImageView;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.base.EventPresenterContract;

/**
 * The event detail screen, as its presenter sees it.
 */
public interface EventView {

    ImageView getImageView();

    View getContainer();

    ConfigurableTextView getTitleView();

    ConfigurableTextView getSubtitleView();

    ConfigurableTextView getLocationView();

    ConfigurableTextView getBodyView();

    ConfigurableButton getRsvpButton();

    String getConfigSection();

    EventPresenterContract getPresenter();
}
