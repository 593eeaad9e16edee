/*
 * Implemented by pager pages that need to know about onPageHidden.
 */
package com.brarera.iqos.main.fragments.onboarding.page;

/**
 * A page of the onboarding pager that is told when the user pages away from it.
 */
public interface OnboardingPageFragment {

    void onPageHidden();
}
