/*
 * Builds the pages of the more-about pager from configuration and links them to a page indicator.
 * loadScreens reads the ITEMS list from the view's config section. Each entry becomes a fragment
 * via ScreenFactory inside ScreenPagerAdapter. The indicator fades out on pages whose entry sets
 * hide_page_indicator. The adapter and the page listener share the same screens list, so a
 * position always maps to the same config entry in both.
 */
package com.brarera.iqos.main.fragments.moreabout;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.navigation.ScreenFactory;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.views.page_indicator.ConfigurableIconPageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

class MoreAboutPresenterImpl extends BasePresenter<MoreAboutView> implements MoreAboutPresenter {
    private static final String TAG = MoreAboutPresenterImpl.class.getSimpleName();

    MoreAboutPresenterImpl(MoreAboutView view) {
        super(view);
    }

    @Override
    public void setUpPager() {
        final ViewPager pager = getView().getPager();
        final List<Map<String, Object>> screens = loadScreens();

        // With no usable screen list, the pager gets no adapter and the indicator is never bound;
        // only an error is logged.
        if (screens != null) {
            final ScreenPagerAdapter adapter = new ScreenPagerAdapter(getFragmentManager(), screens);
            pager.setAdapter(adapter);

            final PageIndicator indicator = getView().getPageIndicator();

            // A configurable indicator is styled from the PAGE_INDICATOR attributes of this
            // screen's config section before it is attached to the pager.
            if (indicator instanceof ConfigurableIconPageIndicator) {
                ((ConfigurableIconPageIndicator) indicator).setUpViewWithAttributes(getView().getConfigSection(), "PAGE_INDICATOR");
            }

            // The listener is set on the indicator rather than on the pager, because after
            // setViewPager the indicator receives the pager's page events and passes them on.
            indicator.setViewPager(pager);

            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    ((BaseFragment)adapter.getItem(position)).setActive(true);

                    final Map<String, Object> screen = screens.get(position);

                    // Boolean.TRUE.equals treats a missing key or a non-Boolean value as false, so
                    // for example an entry with hide_page_indicator true fades to alpha 0, while
                    // an entry without the key fades back to 1.
                    if (Boolean.TRUE.equals(screen.get("hide_page_indicator"))) {
                        animateAlpha((View) indicator, 0f);
                    } else {
                        animateAlpha((View) indicator, 1f);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            Log.e(TAG, "No screen list config");
        }
    }

    /**
     * Fades from the view's current alpha to the target over 200 ms. The start action sets the
     * alpha property to 1, and the end action writes the target into the property, so after the
     * fade the view itself keeps the final value, e.g. 0 when hidden.
     */
    private void animateAlpha(View view, float alpha) {
        new ViewAnimator().fade(view.getAlpha(), alpha).
                setDuration(200).
                setFillAfter(true).
                setStartAction(ShowViewRunnable.create(view)).
                setEndAction(SetViewAlphaRunnable.create(view, alpha)).
                play(view);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Nullable
    private List<Map<String, Object>> loadScreens() {
        // Returns null when the section has no config or when ITEMS cannot be cast to a list of
        // maps; setUpPager checks for that null.
        Map<String, Object> config = ConfigurationManager.getInstance().getSectionConfig(getView().getConfigSection());
        List<Map<String, Object>> screens = null;

        if (config != null) {
            try {
                screens = CollectionUtils.toList(config.get("ITEMS"));
            } catch (ClassCastException cce) {
                Log.e(TAG, "Screen list has a wrong type", cce);
            }
        }

        return screens;
    }

    /**
     * Creates page fragments on demand and keeps them in weak references by position. Repeated
     * getItem calls reuse a fragment as long as it has not been garbage-collected. A weak
     * reference does not keep alive fragments that the state adapter has already released.
     */
    private class ScreenPagerAdapter extends FragmentStatePagerAdapter {
        private final SparseArray<WeakReference<BaseFragment>> fragmentCache = new SparseArray<>();
        private boolean firstLoad = true;
        private final List<Map<String, Object>> screens;

        public ScreenPagerAdapter(FragmentManager fm, List<Map<String, Object>> screens) {
            super(fm);

            this.screens = screens;
        }

        @Override
        public Fragment getItem(int position) {
            Log.d(TAG, "getItem " + position);
            // A cache hit returns the existing fragment only while it is still reachable; a
            // cleared reference falls through and a new fragment is created.
            final WeakReference<BaseFragment> ref = fragmentCache.get(position);
            BaseFragment fragment;

            if (ref != null) {
                fragment = ref.get();

                if (fragment != null) {
                    return fragment;
                }
            }

            final Map<String, Object> screenConfig = screens.get(position);
            fragment = ScreenFactory.create((String) screenConfig.get("section_link"),
                    (String) screenConfig.get("config_section"));

            // Arguments already set by ScreenFactory are kept and extended rather than replaced.
            Bundle arguments = fragment.getArguments();

            if (arguments == null) {
                arguments = new Bundle();
            }

            // only the first created page starts out on screen
            arguments.putBoolean("onScreen", firstLoad);
            fragment.setArguments(arguments);
            // After the first creation every later page gets onScreen false, including a page at
            // position 0 rebuilt after its fragment was collected; e.g. page 0 gets true, and page
            // 1 prefetched next gets false.
            firstLoad = false;
            fragmentCache.put(position, new WeakReference<>(fragment));

            return fragment;
        }

        @Override
        public int getCount() {
            return screens.size();
        }
    }
}
