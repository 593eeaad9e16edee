/*
 * Hosts the profile screen: it inflates the layout once and keeps that root view for later calls,
 * hands tab and pager setup to its presenter, and exposes the name label, tab strip and pager to
 * the presenter through the view interface. On resume the presenter refreshes the shown name and
 * the current tab, and on pause it refreshes every cached tab fragment.
 */
package com.brarera.iqos.main.fragments.profile;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.BaseFragment2;
import com.brarera.store.PMIAPPM05400.R;

public class ProfileFragment extends BaseFragment2 implements ProfileView {

    ProfilePresenter presenter;

    View rootView;

    ConfigurableTextView profileNameView;

    private volatile boolean initialized = false;

    public ProfileFragment() {
        super();
        screenName = "PROFILE";
        // The presenter is built in the constructor, so it already exists when onCreateView calls
        // setupTabs on it.
        presenter = new ProfilePresenterImpl(this);
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public ConfigurableTextView getProfileNameView() {
        return profileNameView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and tab setup run only on the first call; later calls return the same
        // rootView, so setupTabs does not run twice and listeners are not added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.profile, container, false);
            profileNameView = (ConfigurableTextView) rootView.findViewById(R.id.profile_name);

            presenter.setupTabs();

            rootView.findViewById(R.id.close_button).setOnClickListener(v -> presenter.closeProfile());
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refreshProfile();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.refreshTabFragments();
    }

    @Override
    public TabLayout getTabLayout() {
        // Both pager and tab lookups read rootView, so they need onCreateView to have run first.
        return (TabLayout) rootView.findViewById(R.id.tabs);
    }

    @Override
    public ViewPager getViewPager() {
        return (ViewPager) rootView.findViewById(R.id.viewPager);
    }
}
