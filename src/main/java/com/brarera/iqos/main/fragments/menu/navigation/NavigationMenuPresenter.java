/*
 * Drives the navigation menu. It builds the list from the configuration section named by the
 * view's screen name, keeps one checked row for the current section, and turns taps on rows or the
 * bottom button into configured actions. setUpList must run first, because it caches the screen
 * density and the bottom button's action map, which the adapter and onBottomClick use later. The
 * selected section id is held in sectionId so it can be re-applied on resume. Every action path
 * ends in closeMenu.
 */
package com.brarera.iqos.main.fragments.menu.navigation;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Space;

import com.obdefen.support.configurable.views.ConfigurableListView;
import com.google.gson.internal.LinkedTreeMap;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.main.adapters.MapListAdapter;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.ConfiguredAnalyticsEvent;

import java.util.Map;

public class NavigationMenuPresenter extends BasePresenter<NavigationMenuView> implements NavigationMenuContract {

    /**
     * Last id passed to selectSection; it stays null until then, so reapplySection does nothing.
     */
    private String sectionId;

    /**
     * Action map for the bottom button, resolved in setUpList from the button's configured params
     * and passed as is to handleAction.
     */
    private Map configMap;

    /**
     * Pixels per dp, cached in setUpList and used to scale the 50 dp spacers and the 10 dp row
     * padding; for example, at density 3 a spacer is 150 px.
     */
    private float density;

    public NavigationMenuPresenter(NavigationMenuView view) {
        super(view);
    }

    @Override
    public void setUpList() {
        density = getActivity().getResources().getDisplayMetrics().density;
        configMap = ConfigurationManager.getInstance().getSectionMap(getView().getBottomButton().getParams());

        Map<String, Object> menuMap = ConfigurationManager.getInstance().getSectionConfig(getView().getScreenName());
        // With no config for this screen the list gets no adapter and no listener, but the bottom
        // button still works from configMap.
        if (menuMap != null) {
            ConfigurableListView listView = getView().getListView();

            // Single-choice mode lets checkSection mark the current section; checking one row
            // clears any other.
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            listView.setOnItemClickListener((adapterView, view, position, id) -> onListItemClick(adapterView, view, position, id));

            Space headerSpacer = new Space(getActivity());
            Space footerSpacer = new Space(getActivity());

            AbsListView.LayoutParams spaceParams =
                    new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
            headerSpacer.setLayoutParams(spaceParams);
            footerSpacer.setLayoutParams(spaceParams);

            // Both spacers are added before setAdapter, which older platform versions require for
            // header and footer views. Because they shift adapter positions by one, clicks are
            // resolved through getItemAtPosition.
            listView.addHeaderView(headerSpacer);
            listView.addFooterView(footerSpacer);

            listView.setAdapter(new NavigationMenuAdapter(menuMap));
        }
    }

    @Override
    public void onBottomClick() {
        final Activity activity = getActivity();

        ConfigurationManager.handleAction(configMap, activity);
        closeMenu();
    }

    @Override
    public void reapplySection() {
        if (sectionId != null) {
            selectSection(sectionId);
        }
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void selectSection(String configSection) {
        sectionId = configSection;

        // listView is null until onViewCreated, so an early call only records the id.
        ConfigurableListView listView = getView().getListView();
        if (listView != null) {
            checkSection(configSection, listView);
        }
    }

    /**
     * Walks every adapter item and checks only the row whose config_section, or section_link when
     * config_section is absent, equals configSection; all other rows are unchecked, so with no
     * match no row stays checked. With header and footer views present, getAdapter returns the
     * wrapping adapter, so index i lines up with list positions and the spacer entries come back
     * null and are skipped.
     */
    private void checkSection(String configSection, ListView navList) {
        if (navList.getAdapter() != null) {
            for (int i = 0; i < navList.getAdapter().getCount(); i++) {
                LinkedTreeMap item = (LinkedTreeMap) navList.getAdapter().getItem(i);
                if (item != null) {
                    // Items without a config section are matched by their section link
                    String sectionName = (String) item.get("config_section");
                    if (sectionName == null) {
                        sectionName = (String) item.get("section_link");
                    }
                    if (sectionName != null && sectionName.equals(configSection)) {
                        navList.setItemChecked(i, true);
                    } else {
                        navList.setItemChecked(i, false);
                    }
                }
            }
        }
    }

    /**
     * Handles a row tap. It logs the item's GA_EVENT config when that forms a valid analytics
     * event, clears the fragment back stack, runs the item's configured action and then closes the
     * menu.
     */
    public void onListItemClick(AdapterView<?> parent, View v, long position, long id) {
        LinkedTreeMap item = (LinkedTreeMap) parent.getItemAtPosition((int) position);
        // Header and footer spacers carry no item
        if (item == null) {
            return;
        }

        Map<String, Object> gaEventMap = CollectionUtils.toMap(item.get("GA_EVENT"));

        ConfiguredAnalyticsEvent event = new ConfiguredAnalyticsEvent(gaEventMap);
        if (event.isValid()) {
            AnalyticsTracker.getInstance().logEvent(event);
        }

        final Activity activity = getActivity();
        final FragmentManager fm = activity.getFragmentManager();

        // The back stack is cleared before the action runs, so whatever the action opens starts
        // from the root.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }

        ConfigurationManager.handleAction(item, activity);

        closeMenu();
    }

    /**
     * Only a GlobalActivity host is told to unregister its receiver; other hosts are left
     * untouched.
     */
    private void closeMenu() {
        final Activity activity = getActivity();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).unregisterReceiver();
        }
    }


    /**
     * Renders the menu map through MapListAdapter, keyed by the view's screen name.
     */
    private class NavigationMenuAdapter extends MapListAdapter {

        public NavigationMenuAdapter(Map map) {
            super(map);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            // Sets 10 dp of padding on the left and right (30 px at density 3) and replaces any
            // vertical padding from the row layout with zero.
            view.setPadding((int) (10 * density), 0, (int) (10 * density), 0);

            return view;
        }

        @Override
        @NonNull
        protected String getSectionKey() {
            return NavigationMenuPresenter.this.getView().getScreenName();
        }

    }

}
