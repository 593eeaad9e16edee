/*
 * Subclasses must provide their navigation bar view and the back handling used while that bar is
 * shown; both are abstract.
 */
package com.brarera.iqos.main.fragments.profile.steps;

import android.view.View;

import com.brarera.iqos.main.fragments.BaseFragment;

/**
 * A step of the profile flow with its own navigation bar: while that bar is shown, the step
 * handles the back key itself.
 */
public abstract class ProfileStepFragment extends BaseFragment {

    public abstract View getNavigationView();

    public abstract void handleBackPress();
}
