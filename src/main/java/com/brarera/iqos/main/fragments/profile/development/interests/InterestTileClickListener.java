/*
 * Binds one interest tile to the presenter that built it. It keeps the tile's TextView, the
 * localized text and the configuration manager, and on each tap hands them to
 * InterestsPresenterImpl.toggleInterest. That call unselects a selected tile, or selects an
 * unselected one while fewer than the maximum are chosen.
 */
package com.brarera.iqos.main.fragments.profile.development.interests;

import android.view.View;
import android.widget.TextView;

import com.brarera.iqos.helpers.config.ConfigurationManager;

/**
 * Interest tile click listener
 */
final class InterestTileClickListener implements View.OnClickListener {
    private final InterestsPresenterImpl presenter;
    private final TextView textView;
    private final String itemText;
    private final ConfigurationManager settings;

    private InterestTileClickListener(final InterestsPresenterImpl presenter,
                                      final TextView textView, final String itemText,
                                      final ConfigurationManager settings) {
        this.presenter = presenter;
        this.textView = textView;
        // The localized text is what the presenter renders into the tile each time its state
        // changes.
        this.itemText = itemText;
        this.settings = settings;
    }

    public static View.OnClickListener create(final InterestsPresenterImpl presenter,
                                              final TextView textView, final String itemText,
                                              final ConfigurationManager settings) {
        return new InterestTileClickListener(presenter, textView, itemText, settings);
    }

    @Override
    public void onClick(View view) {
        InterestsPresenterImpl.toggleInterest(presenter, textView, itemText, settings, view);
    }
}
