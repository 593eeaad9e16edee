/*
 * Drives the profile tab strip and pager from the SEGMENTS section of the screen configuration.
 * initPager tags every configured item with its index and keeps only items with a section_link as
 * pager pages, while setupTabs builds one tab per item, so tabs and pages can differ in count; the
 * segments list maps between them through each item's stored position. Tab taps move the pager,
 * pager swipes select the matching tab, and tabs without a section_link only fire their view's
 * click and then reselect the last linked tab. The adapter keeps weak references to the page
 * fragments it creates, so refreshProfile and refreshTabFragments can reach them.
 */
package com.brarera.iqos.main.fragments.profile;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.navigation.ScreenFactory;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.RefreshableFragment;
import com.brarera.iqos.base.BasePresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ProfilePresenterImpl extends BasePresenter<ProfileView> implements ProfilePresenter {
    private ViewPager viewPager;

    /**
     * Config items that have a section_link, in config order; an item's index here is its pager
     * page, and its "position" entry is its tab index.
     */
    private List<Map<String, String>> segments = new ArrayList<>();

    /**
     * Last tapped tab that has a section_link; it is selected again after a tab without one is
     * tapped, so the selection stays on a tab that has a page.
     */
    private TabLayout.Tab selectedTab;

    ProfilePresenterImpl(ProfileView view) {
        super(view);
    }

    @Override
    public void closeProfile() {
        navigateBack();
    }

    @Override
    public void refreshProfile() {
        ExternalConsumerProfile consumerProfile = ConsumerDataStore.getInstance().getExternalConsumerProfile();
        if (consumerProfile != null) {
            // The name is first and last name joined by a space, trimmed and upper-cased, with a
            // missing part treated as empty; for example first "Ana" and last null give "ANA".
            String firstName = consumerProfile.getFirstName() != null ? consumerProfile.getFirstName() : "";
            String lastName = consumerProfile.getLastName() != null ? consumerProfile.getLastName() : "";
            getView().getProfileNameView().setTextSaveStyle((firstName + ' ' + lastName).trim().toUpperCase());
        }
        // Only the current page's cached fragment is prepared and marked active; if it was never
        // created or has been collected, nothing happens.
        if (viewPager != null && viewPager.getAdapter() != null) {
            int selectedTabPosition = viewPager.getCurrentItem();
            BaseFragment fragment = ((ProfileTabsAdapter) viewPager.getAdapter()).getCachedFragment(selectedTabPosition);

            if (fragment != null) {
                fragment.prepareView();
                fragment.setActive(true);
            }
        }
    }

    @Override
    public void refreshTabFragments() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Only fragments still held in the cache that implement RefreshableFragment are
            // refreshed; pages never created are skipped.
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                BaseFragment fragment = ((ProfileTabsAdapter) viewPager.getAdapter()).getCachedFragment(i);
                if (fragment instanceof RefreshableFragment) {
                    ((RefreshableFragment) fragment).refresh();
                }
            }
        }
    }

    @Override
    public void setupTabs() {
        viewPager = getView().getViewPager();
        final TabLayout tabLayout = getView().getTabLayout();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // NO ACTION
            }

            @Override
            public void onPageSelected(final int position) {
                ProfileTabsAdapter adapter = (ProfileTabsAdapter) viewPager.getAdapter();
                // getOrCreateFragment is used instead of getCachedFragment, so the selected page
                // still gets a fragment to activate if its cached reference was cleared.
                BaseFragment fragment = adapter.getOrCreateFragment(position);

                if (fragment != null) {
                    fragment.setActive(true);
                }

                // refresh the cached tabs that are not selected
                for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                    if (i != position) {
                        BaseFragment cachedFragment = adapter.getCachedFragment(i);
                        if (cachedFragment instanceof RefreshableFragment) {
                            ((RefreshableFragment) cachedFragment).refresh();
                        }
                    }
                }

                // Maps the page index back to its tab index: items [A with link, B without, C with
                // link] give segments [A, C], so page 1 is C, whose position "2" selects the third
                // tab.
                tabLayout.getTabAt(Integer.parseInt(segments.get(position).get("position"))).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // NO ACTION
            }
        });
        // This must run before the tab code below, since it fills segments, which the tab listener
        // and the initial selection read.
        initPager(viewPager);

        // The same ITEMS list initPager read, so tab i matches config item i, including items
        // without a section_link.
        final List items = (List<Object>) ((Map<String, Object>) ConfigurationManager.getInstance().getSectionConfig(getView().getConfigSection()).get("SEGMENTS")).get("ITEMS");
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < items.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }

        ConfigurationManager.getInstance().applyViewBackground(tabLayout, (Map) (((Map) ConfigurationManager.getInstance().getSectionConfig(getView().getConfigSection()).get("SEGMENTS")).
                get("BACKGROUND")), false);

        for (int i = 0; i < items.size(); i++) {
            ConfigurableTextView textView = new ConfigurableTextView(getActivity());
            // The copy keeps the removal of section_link to the text view's config, leaving the
            // item map that the tab listener checks for that key.
            Map<String, Object> configMap = new HashMap<>((Map<String, Object>) items.get(i));
            configMap.remove("section_link");
            textView.setMap(configMap);
            textView.setLayoutParams(layoutParams);
            tabLayout.getTabAt(i).setCustomView(textView);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                Map<String, Object> tabConfig = (Map<String, Object>) ((List<Object>) items).get(tab.getPosition());
                // A linked tab moves the pager to the first segment with the same section_link and
                // stops there.
                if (tabConfig.containsKey("section_link")) {
                    selectedTab = tab;
                    for (Map<String, String> segment : segments) {
                        if (((String) tabConfig.get("section_link")).equals(segment.get("section_link"))) {
                            viewPager.setCurrentItem(segments.indexOf(segment));
                            return;
                        }
                    }
                } else {
                    // An unlinked tab acts as a button: its custom view's click runs, then the
                    // last linked tab is selected again; if none has been tapped yet, the tapped
                    // tab stays selected.
                    tab.getCustomView().performClick();
                    if (selectedTab != null) {
                        selectedTab.select();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // NO ACTION
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // NO ACTION
            }
        });
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);

        Bundle args = getView().getArguments();
        // OPEN_DEVICE_TAB in the fragment arguments opens the tab of the PROFILE_DEVICE segment;
        // if no segment has that link, the first segment's tab is chosen as usual.
        if (args != null && args.getBoolean("OPEN_DEVICE_TAB", false)) {
            for (Map<String, String> segment : segments) {
                if ("PROFILE_DEVICE".equals(segment.get("section_link"))) {
                    tabLayout.getTabAt(Integer.parseInt(segment.get("position"))).getCustomView().setSelected(true);
                    tabLayout.getTabAt(Integer.parseInt(segment.get("position"))).select();
                    return;
                }
            }
        }
        // With no linked items, no tab is selected here.
        if (!segments.isEmpty()) {
            tabLayout.getTabAt(Integer.parseInt(segments.get(0).get("position"))).getCustomView().setSelected(true);
            tabLayout.getTabAt(Integer.parseInt(segments.get(0).get("position"))).select();
        }
    }

    private void initPager(ViewPager viewPager) {
        ProfileTabsAdapter tabsAdapter = new ProfileTabsAdapter(getView().getChildFragmentManager());
        List items = (List<Object>) ((Map<String, Object>) ConfigurationManager.getInstance().getSectionConfig(getView().getConfigSection()).get("SEGMENTS")).get("ITEMS");
        for (int i = 0; i < items.size(); i++) {
            Map<String, String> item = ((Map<String, String>) items.get(i));
            // Writes the tab index as a string into the config item map itself, which is why later
            // lookups read it back with Integer.parseInt.
            item.put("position", String.valueOf(i));
            if (item.get("section_link") != null) {
                segments.add(item);
            }
        }
        tabsAdapter.setSegments(segments);
        viewPager.setAdapter(tabsAdapter);

        // In right-to-left layouts the pager is rotated by 180 degrees.
        if (ConfigurationManager.isRightToLeft(getActivity())) {
            viewPager.setRotation(180);
            viewPager.invalidate();
        }
    }

    private static class ProfileTabsAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references let page fragments be collected, and entries are removed when the pager
         * destroys a page, so lookups can return null.
         */
        private final SparseArray<WeakReference<BaseFragment>> fragmentCache = new SparseArray<>();
        /**
         * True until the first fragment is created, so only that first fragment gets onScreen set
         * to true in its arguments.
         */
        private boolean firstVisible = true;
        private List<Map<String, String>> segmentList;

        ProfileTabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getOrCreateFragment(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragmentCache.remove(position);
        }

        public BaseFragment getOrCreateFragment(int position) {
            WeakReference<BaseFragment> fragmentRef = fragmentCache.get(position);
            if (fragmentRef != null) {
                BaseFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    return fragment;
                }
            }

            // New fragments come from ScreenFactory, keyed by the segment's section_link;
            // arguments the fragment already has are kept and onScreen is added to them.
            BaseFragment newFragment = ScreenFactory.create(segmentList.get(position).get("section_link"), null);
            Bundle arguments = newFragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putBoolean("onScreen", firstVisible);
            newFragment.setArguments(arguments);
            firstVisible = false;
            fragmentCache.put(position, new WeakReference<>(newFragment));
            return newFragment;
        }

        BaseFragment getCachedFragment(int position) {
            WeakReference<BaseFragment> fragmentRef = fragmentCache.get(position);
            return fragmentRef == null ? null : fragmentRef.get();
        }

        @Override
        public int getCount() {
            return segmentList.size();
        }

        public void setSegments(List<Map<String, String>> segmentList) {
            // Copied, so later changes to the presenter's segments list do not change the page
            // count.
            this.segmentList = new ArrayList<>(segmentList);
        }
    }
}
