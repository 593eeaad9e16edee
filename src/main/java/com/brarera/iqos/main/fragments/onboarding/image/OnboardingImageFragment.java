/*
 * Shows one image page of the onboarding pager with back, skip, previous and next controls. It
 * looks up the pager in the hosting activity by the onboarding pager's id and then lets
 * OnboardingImagePresenter wire the buttons. The position argument comes from the onboarding
 * adapter. If no ViewPager is found, pager stays null and the presenter wires nothing.
 */
package com.brarera.iqos.main.fragments.onboarding.image;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

@Deprecated
public class OnboardingImageFragment extends BaseFragment implements OnboardingImageScreen {

  private OnboardingImagePresenterContract presenter = new OnboardingImagePresenter(this);

  private View skipButton;
  private View backButton;
  private View previousButton;
  private View nextButton;
  private ViewPager pager;

  public OnboardingImageFragment() {
    screenName = "ONBOARDING_IMAGE";
  }

  @Override
  public View onCreateView(
      final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.onboarding_image, container, false);

    backButton = view.findViewById(R.id.back_button);
    skipButton = view.findViewById(R.id.skip_button);
    previousButton = view.findViewById(R.id.previous_button);
    nextButton = view.findViewById(R.id.next_button);

    // Searched in the whole activity rather than this page's view, so the onboarding container
    // must already be in the activity's hierarchy. getActivity must be non-null here.
    final View root = getActivity().findViewById(R.id.onboarding_view_pager);
    if (root instanceof ViewPager) {
      pager = ((ViewPager) root);
    }

    // Runs after all buttons and the pager are assigned, because bind reads them through the
    // getters.
    presenter.bind();
    return view;
  }

  @Override
  public View getBackButton() {
    return backButton;
  }

  @Override
  public View getSkipButton() {
    return this.skipButton;
  }

  @Override
  public View getPreviousButton() {
    return this.previousButton;
  }

  @Override
  public View getNextButton() {
    return this.nextButton;
  }

  @Override
  public ViewPager getPager() {
    return this.pager;
  }
}
