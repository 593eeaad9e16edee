/*
 * Builds the onboarding pager from configuration. The "ITEMS" list of the screen's config section
 * supplies one map per page, and the adapter turns each map into a fragment through ScreenFactory,
 * storing the page index under "position" in that fragment's arguments. A page-change listener
 * keeps the presenter's currentPosition and calls onPageHidden on the OnboardingPageFragment being
 * left. The legacy flag is set each time the pager is bound.
 */
package com.brarera.iqos.main.fragments.onboarding;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.navigation.ScreenFactory;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.onboarding.page.OnboardingPageFragment;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

@Deprecated
class OnboardingPresenter extends BasePresenter<OnboardingScreen>
    implements OnboardingPresenterContract {

  private static final String TAG = OnboardingPresenter.class.getSimpleName();
  /**
   * -1 means no page has been selected through the listener yet, so the first selection notifies
   * no page.
   */
  private int currentPosition = -1;

  private class OnboardingPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Map<String, Object>> pages;
    /**
     * Weak references keyed by position let getItem hand back a fragment that is still alive,
     * while still letting the garbage collector reclaim ones no longer held.
     */
    private final SparseArray<WeakReference<BaseFragment>> fragmentCache = new SparseArray<>();

    OnboardingPagerAdapter(final FragmentManager fragmentManager, final List<Map<String, Object>> pages) {
      super(fragmentManager);
      this.pages = pages;
    }

    @Override
    public int getCount() {
      return pages.size();
    }

    @Override
    public Fragment getItem(final int position) {
      Log.d(TAG, "getItem " + position);
      // Returns the cached fragment only if it has not been collected. Otherwise a new one is
      // built below.
      final WeakReference<BaseFragment> fragmentRef = fragmentCache.get(position);
      if (fragmentRef != null) {
        final BaseFragment fragment = fragmentRef.get();
        if (fragment != null) {
          return fragment;
        }
      }

      final Map<String, Object> parameters = pages.get(position);
      // Both values are cast to String, so a non-string value throws ClassCastException and a
      // missing one passes null to the factory.
      final BaseFragment fragment =
          ScreenFactory.create((String) parameters.get("section_link"),
              (String) parameters.get("config_section"));

      // Arguments the factory already set are kept, and only "position" is added or replaced.
      // OnboardingImagePresenter reads it to hide the back buttons on page 0.
      Bundle arguments = fragment.getArguments();
      if (arguments == null) {
        arguments = new Bundle();
      }
      arguments.putInt("position", position);
      fragment.setArguments(arguments);
      fragmentCache.put(position, new WeakReference<BaseFragment>(fragment));
      return fragment;
    }
  }

  OnboardingPresenter(final OnboardingScreen view) {
    super(view);
  }

  @Override
  public void bindPager() {
    // Set before the config is read, so it is set even when no screen list is found.
    AppPreferences.getInstance().setLegacyFlag(true);

    final ViewPager pager = getView().getPager();

    // For example, an ITEMS list of three maps gives an adapter count of 3 and pages 0 to 2.
    final List<Map<String, Object>> screens = loadScreenItems();
    // With no list, the pager gets no adapter and only an error is logged.
    if (screens != null) {
      final OnboardingPagerAdapter adapter =
          new OnboardingPagerAdapter(getFragmentManager(), screens);
      pager.setAdapter(adapter);
      pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
          // Notify the page that is being left
          if (currentPosition >= 0) {
            // This asks the adapter for the fragment the pager already holds for that page, so
            // the page that was shown is the one notified.
            final Object fragment = adapter.instantiateItem(pager, currentPosition);
            if (fragment instanceof OnboardingPageFragment) {
              ((OnboardingPageFragment)fragment).onPageHidden();
            }
          }
          // Updated after the old page is notified. For example, going from page 1 to 2 calls
          // onPageHidden on page 1 and then stores 2.
          currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
        }
      });
    } else {
      Log.e(TAG, "No screen list config");
    }
  }

  @Nullable
  private List<Map<String, Object>> loadScreenItems() {
    final String configSectionId = getView().getConfigSection();
    final Map<String, Object> screenConfig =
        ConfigurationManager.getInstance().getSectionConfig(configSectionId);
    if (screenConfig != null) {
      try {
        // The cast checks only that the value is a List, because of erasure. Elements that are not
        // maps pass here and fail later where they are used. A null ITEMS value returns null.
        return (List<Map<String, Object>>) screenConfig.get("ITEMS");
      } catch (final ClassCastException e) {
        Log.e(TAG, "Screen list has a wrong type", e);
      }
    }

    return null;
  }
}
