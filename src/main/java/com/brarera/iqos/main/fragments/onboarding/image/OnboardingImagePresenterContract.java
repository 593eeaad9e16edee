/*
 * Deprecated contract for one onboarding page, with a single bind call.
 */
package com.brarera.iqos.main.fragments.onboarding.image;

/**
 * Presenter of an onboarding page.
 */
@Deprecated
public interface OnboardingImagePresenterContract {

    void bind();
}
