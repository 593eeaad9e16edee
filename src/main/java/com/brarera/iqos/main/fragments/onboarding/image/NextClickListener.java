package com.brarera.iqos.main.fragments.onboarding.image;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Advances the pager one page. It hands off to the skip button on the last page.
 */
final class NextClickListener implements View.OnClickListener {

  private final OnboardingImagePresenter presenter;
  private final ViewPager pager;

  private NextClickListener(OnboardingImagePresenter presenter, ViewPager pager) {
    this.presenter = presenter;
    this.pager = pager;
  }

  public static View.OnClickListener create(final OnboardingImagePresenter presenter, final ViewPager pager) {
    return new NextClickListener(presenter, pager);
  }

  @Override
  public void onClick(final View v) {
    // With OnboardingPresenter's adapter, getCount() is the page count. For example, with 3 pages the
    // last index is 2, so the hand-off happens at current == 2.
    final int current = pager.getCurrentItem();
    // On the last page, behave like the skip button
    if (current == pager.getAdapter().getCount() - 1) {
      presenter.getView().getSkipButton().performClick();
    } else {
      pager.setCurrentItem(current + 1);
    }
  }
}
