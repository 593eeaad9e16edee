/*
 * Hosts the onboarding ViewPager. The view is inflated once per fragment instance, and the
 * presenter is asked to build the pager adapter from configuration at that time. Later
 * onCreateView calls return the cached view without binding again.
 */
package com.brarera.iqos.main.fragments.onboarding;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

@Deprecated
public class OnboardingFragment extends BaseFragment implements OnboardingScreen {

  private OnboardingPresenterContract presenter = new OnboardingPresenter(this);

  private ViewPager pager;
  private View view;

  public OnboardingFragment() {
    this.screenName = "ONBOARDING";
  }

  @Override
  public View onCreateView(
      final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // The cached view stops bindPager from running twice, which would set a new adapter and add a
    // second page listener.
    if (view == null) {
      view = inflater.inflate(R.layout.onboarding_container, container, false);
      pager = (ViewPager) view.findViewById(R.id.onboarding_view_pager);
      presenter.bindPager();
    }
    return view;
  }

  @Override
  public ViewPager getPager() {
    return pager;
  }
}
