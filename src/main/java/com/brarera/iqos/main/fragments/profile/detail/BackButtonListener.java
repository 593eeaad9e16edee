/*
 * Click handler for the profile detail back button. It calls the presenter's onResume, which in
 * ProfileDetailPresenter only runs navigateBack, so the screen is left without checking or saving
 * form edits.
 */
package com.brarera.iqos.main.fragments.profile.detail;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
    private final ProfileDetailFragment owner;

    private BackButtonListener(final ProfileDetailFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(final ProfileDetailFragment owner) {
        return new BackButtonListener(owner);
    }

    @Override
    public void onClick(final View v) {
        owner.presenter.onResume();
    }
}
