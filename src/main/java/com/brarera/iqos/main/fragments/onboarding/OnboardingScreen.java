/*
 * Deprecated onboarding screen: its ViewPager and the config section that names its pages.
 */
package com.brarera.iqos.main.fragments.onboarding;

import android.support.v4.view.ViewPager;

/**
 * The onboarding pager screen.
 */
@Deprecated
public interface OnboardingScreen {

    ViewPager getPager();

    String getConfigSection();
}
