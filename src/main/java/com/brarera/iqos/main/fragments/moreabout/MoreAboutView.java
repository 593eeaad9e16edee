/*
 * Gives the presenter a ViewPager, its page indicator and the config section for the pages.
 */
package com.brarera.iqos.main.fragments.moreabout;

import android.support.v4.view.ViewPager;

import com.viewpagerindicator.PageIndicator;

/**
 * The "more about" pager screen.
 */
public interface MoreAboutView {

    ViewPager getPager();

    PageIndicator getPageIndicator();

    String getConfigSection();
}
