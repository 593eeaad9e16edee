/*
 * Forwards a tap on the profile development hub's close button to the fragment's presenter, which
 * navigates back; instances come from the static create factory.
 */
package com.brarera.iqos.main.fragments.profile.development;

import android.view.View;

/**
 * Close button click listener
 */
final class CloseButtonListener implements View.OnClickListener {
    private final ProfileDevelopmentFragment fragment;

    private CloseButtonListener(final ProfileDevelopmentFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final ProfileDevelopmentFragment fragment) {
        return new CloseButtonListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // The presenter field is read at click time, so whichever presenter the fragment holds
        // then gets the call.
        fragment.presenter.onCloseClicked();
    }
}
