/*
 * Sends a tap on the hub's first tile to the fragment's presenter as a smokes-per-day click, which
 * opens the SMOKES_PER_DAY screen; instances come from the static create factory.
 */
package com.brarera.iqos.main.fragments.profile.development;

import android.view.View;

/**
 * Smokes per day tile click listener
 */
final class Tile1ClickListener implements View.OnClickListener {
    private final ProfileDevelopmentFragment fragment;

    private Tile1ClickListener(final ProfileDevelopmentFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final ProfileDevelopmentFragment fragment) {
        return new Tile1ClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.onSmokesPerDayClicked();
    }
}
