/*
 * Click listener for the milestone bottom button that forwards every click to the fragment's
 * presenter; the private constructor means instances come only from create, which returns the
 * plain listener interface.
 */
package com.brarera.iqos.main.fragments.milestone;

import android.view.View;

final class BottomButtonClickListener implements View.OnClickListener {

    private final MilestoneFragment fragment;

    private BottomButtonClickListener(MilestoneFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MilestoneFragment fragment) {
        return new BottomButtonClickListener(fragment);
    }


    @Override
    public void onClick(View v) {
        fragment.presenter.onButtonClick();
    }
}
