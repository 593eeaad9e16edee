/*
 * Wires an onboarding image page's buttons from its "position" argument and the pager. The first
 * page hides back and previous, while later pages have both step back one page. On every page,
 * next advances or hands off to skip, and skip closes the view.
 */
package com.brarera.iqos.main.fragments.onboarding.image;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarera.iqos.base.BasePresenter;

@Deprecated
class OnboardingImagePresenter extends BasePresenter<OnboardingImageScreen>
    implements OnboardingImagePresenterContract {

  OnboardingImagePresenter(final OnboardingImageScreen view) {
    super(view);
  }

  @Override
  public void bind() {
    final ViewPager pager = getView().getPager();
    final Bundle args = getView().getArguments();

    // Without a pager or arguments, no button gets a listener.
    if (pager != null && args != null) {
      // A missing "position" reads as 0, so such a page is treated as the first.
      final int position = args.getInt("position");
      if (position == 0) {
        getView().getBackButton().setVisibility(View.GONE);
        getView().getPreviousButton().setVisibility(View.GONE);
      } else {
        getView().getBackButton().setOnClickListener(PreviousClickListener.create(pager));
        // SkipClickListener also moves to the previous page, so both buttons step back one page.
        getView().getPreviousButton().setOnClickListener(SkipClickListener.create(pager));
      }
      getView().getNextButton().setOnClickListener(NextClickListener.create(this, pager));
      getView().getSkipButton().setOnClickListener(CloseClickListener.create(this));
    }
  }
}
