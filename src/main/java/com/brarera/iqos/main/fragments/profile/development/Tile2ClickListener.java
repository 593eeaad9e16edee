/*
 * Sends a tap on the hub's second tile to the fragment's presenter as an interests click, which
 * opens the INTERESTS screen; instances come from the static create factory.
 */
package com.brarera.iqos.main.fragments.profile.development;

import android.view.View;

/**
 * Interests tile click listener
 */
final class Tile2ClickListener implements View.OnClickListener {
    private final ProfileDevelopmentFragment fragment;

    private Tile2ClickListener(final ProfileDevelopmentFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final ProfileDevelopmentFragment fragment) {
        return new Tile2ClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.onInterestsClicked();
    }
}
