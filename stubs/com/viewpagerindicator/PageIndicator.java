/*
 * Stand-in for com.viewpagerindicator.PageIndicator of the ViewPagerIndicator library, which no registry
 * here serves: the contract of an indicator bound to a ViewPager. The indicator (the app's
 * ConfigurableIconPageIndicator) registers itself as the pager's page listener and follows its pages.
 */
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /** Binds the indicator to the pager, which must already have its adapter. */
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    /** Selects the page on the indicator and the bound pager. */
    void setCurrentItem(int item);

    /** Listener that receives the pager's page events after the indicator. */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /** Rebuilds the indicator after the adapter's pages changed. */
    void notifyDataSetChanged();
}
