/*
 * Moves the pager back one page on each click.
 */
package com.brarera.iqos.main.fragments.onboarding.image;

import android.support.v4.view.ViewPager;
import android.view.View;

final class SkipClickListener implements View.OnClickListener {

  private final ViewPager pager;

  private SkipClickListener(ViewPager pager) {
    this.pager = pager;
  }

  public static View.OnClickListener create(final ViewPager pager) {
    return new SkipClickListener(pager);
  }

  @Override
  public void onClick(final View v) {
    // For example, from page 2 this selects page 1, and on page 0 the request for -1 is clamped to
    // 0.
    pager.setCurrentItem(pager.getCurrentItem() - 1);
  }
}
