/*
 * Moves the pager back one page on each click.
 */
package com.brarera.iqos.main.fragments.onboarding.image;

import android.support.v4.view.ViewPager;
import android.view.View;

final class PreviousClickListener implements View.OnClickListener {

  private final ViewPager pager;

  private PreviousClickListener(ViewPager pager) {
    this.pager = pager;
  }

  public static View.OnClickListener create(final ViewPager pager) {
    return new PreviousClickListener(pager);
  }

  @Override
  public void onClick(final View v) {
    // On page 0 this asks for page -1, which ViewPager clamps to 0.
    pager.setCurrentItem(pager.getCurrentItem() - 1);
  }
}
