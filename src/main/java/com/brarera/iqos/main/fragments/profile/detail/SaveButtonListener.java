/*
 * Click handler for the save button. It calls the presenter's onPause, which checks the form and,
 * if valid, pushes the values back and runs the change check that saves or leaves the screen.
 */
package com.brarera.iqos.main.fragments.profile.detail;

import android.view.View;

final class SaveButtonListener implements View.OnClickListener {
    private final ProfileDetailFragment owner;

    private SaveButtonListener(final ProfileDetailFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(final ProfileDetailFragment owner) {
        return new SaveButtonListener(owner);
    }

    @Override
    public void onClick(final View v) {
        owner.presenter.onPause();
    }
}
