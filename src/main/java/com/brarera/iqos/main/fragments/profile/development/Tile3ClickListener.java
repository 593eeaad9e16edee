/*
 * Sends a tap on the hub's third tile to the fragment's presenter as a pairing click, which opens
 * the PAIR_IQOS screen; instances come from the static create factory.
 */
package com.brarera.iqos.main.fragments.profile.development;

import android.view.View;

/**
 * Pair IQOS tile click listener
 */
final class Tile3ClickListener implements View.OnClickListener {
    private final ProfileDevelopmentFragment fragment;

    private Tile3ClickListener(final ProfileDevelopmentFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final ProfileDevelopmentFragment fragment) {
        return new Tile3ClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.onPairIqosClicked();
    }
}
