/*
 * Deprecated onboarding contract with a single call that sets up the pager.
 */
package com.brarera.iqos.main.fragments.onboarding;

/**
 * Presenter of the onboarding pager.
 */
@Deprecated
public interface OnboardingPresenterContract {

    void bindPager();
}
