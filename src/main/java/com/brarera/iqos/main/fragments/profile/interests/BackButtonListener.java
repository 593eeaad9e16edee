/*
 * Sends a tap on the profile interests screen's back button to ProfileInterestsFragment's
 * presenter, which navigates back without saving; built through the static create factory.
 */
package com.brarera.iqos.main.fragments.profile.interests;

import android.view.View;

/**
 * Back button click listener
 */
final class BackButtonListener implements View.OnClickListener {
    private final ProfileInterestsFragment fragment;

    private BackButtonListener(final ProfileInterestsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final ProfileInterestsFragment fragment) {
        return new BackButtonListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.onBackClicked();
    }
}
