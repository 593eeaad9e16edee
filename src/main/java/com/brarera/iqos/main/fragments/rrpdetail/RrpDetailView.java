/*
 * Hands the presenter every configurable view of the detail screen: the main texts, two related
 * items that each have a title, subtitle, thumbnail and play button, and the related container.
 */
package com.brarera.iqos.main.fragments.rrpdetail;

import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;

/**
 * View of the content detail screen.
 */
public interface RrpDetailView {

    ConfigurableTextView getTitleText();

    ConfigurableTextView getSubtitleText();

    ConfigurableTextView getBodyText();

    ConfigurableTextView getBody2Text();

    ConfigurableTextView getRelatedTitleText();

    ConfigurableTextView getRelatedLeftTitleText();

    ConfigurableTextView getRelatedLeftSubtitleText();

    ConfigurableTextView getRelatedRightTitleText();

    ConfigurableTextView getRelatedRightSubtitleText();

    ConfigurableImageView getVideoThumbnail();

    ConfigurableImageView getPlayButton();

    ConfigurableImageView getLeftThumbnail();

    ConfigurableImageView getLeftPlayButton();

    ConfigurableImageView getRightPlayButton();

    ConfigurableImageView getRightThumbnail();

    /**
     * The presenter accepts null here and then skips the related-content check.
     */
    ViewGroup getRelatedContainer();

    /**
     * Must not return null, because the presenter calls equals on it.
     */
    String getConfigSection();
}
