/*
 * Long-click listener for the milestone background. It forwards each long press to the fragment's
 * presenter and returns the presenter's result as the consumed flag; the private constructor means
 * instances come only from create.
 */
package com.brarera.iqos.main.fragments.milestone;

import android.view.View;

final class BackgroundLongClickListener implements View.OnLongClickListener {

    private final MilestoneFragment fragment;

    private BackgroundLongClickListener(MilestoneFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnLongClickListener create(MilestoneFragment fragment) {
        return new BackgroundLongClickListener(fragment);
    }


    @Override
    public boolean onLongClick(View view) {
        return fragment.presenter.onBackgroundLongClick();
    }
}
