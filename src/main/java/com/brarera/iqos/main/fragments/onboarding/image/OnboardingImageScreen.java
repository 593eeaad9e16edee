/*
 * Gives a page presenter the back, skip, previous and next buttons, the enclosing pager and the
 * page's argument bundle.
 */
package com.brarera.iqos.main.fragments.onboarding.image;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * One onboarding page: its navigation buttons and the pager it sits in.
 */
@Deprecated
public interface OnboardingImageScreen {

    View getBackButton();

    View getSkipButton();

    View getPreviousButton();

    View getNextButton();

    ViewPager getPager();

    Bundle getArguments();
}
