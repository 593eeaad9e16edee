/*
 * Gives the presenter the name header, the tab layout and view pager, the child fragment manager
 * for the tab pages, the arguments, and the configuration section name.
 */
package com.brarera.iqos.main.fragments.profile;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.obdefen.support.configurable.views.ConfigurableTextView;

/**
 * View of the profile screen: the name header and the tabs with their pages.
 */
public interface ProfileView {

    ConfigurableTextView getProfileNameView();

    TabLayout getTabLayout();

    ViewPager getViewPager();

    Bundle getArguments();

    FragmentManager getChildFragmentManager();

    String getConfigSection();
}
