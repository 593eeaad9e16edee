/*
 * Sends a tap on the interests screen's Next button to InterestsFragment's presenter, which checks
 * the minimum count and then saves the selection; built through the static create factory.
 */
package com.brarera.iqos.main.fragments.profile.development.interests;

import android.view.View;

/**
 * Next button click listener
 */
final class NextButtonListener implements View.OnClickListener {
    private final InterestsFragment fragment;

    private NextButtonListener(final InterestsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final InterestsFragment fragment) {
        return new NextButtonListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.onNextClicked();
    }
}
