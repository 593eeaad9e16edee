/*
 * Hosts the navigation menu screen. It inflates a layout holding a list and a bottom button,
 * exposes both widgets to a presenter, and forwards user events and lifecycle hooks to it. The
 * presenter is created with this fragment as its view, so it reaches the widgets only through
 * getListView and getBottomButton. onResume re-applies the last section passed to openSection, so
 * the checked row is restored after the view is rebuilt.
 */
package com.brarera.iqos.main.fragments.menu.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableListView;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class NavigationMenuFragment extends BaseFragment implements NavigationMenuView {

    /**
     * Created eagerly with this fragment as its view; until onViewCreated runs, both getters it
     * relies on return null.
     */
    NavigationMenuContract presenter = new NavigationMenuPresenter(this);

    private ConfigurableListView listView;

    private ConfigurableButton bottomButton;

    public NavigationMenuFragment() {
        // Used by the presenter as the key for the menu's configuration section and as the
        // adapter's section key.
        screenName = "MENU_RIGHT";
    }

    @Override
    public boolean allowsBackNavigation() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_navigation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ConfigurableListView) view.findViewById(R.id.list);

        bottomButton = (ConfigurableButton) view.findViewById(R.id.bottom_button);
        // The configuration manager's throttled listener calls onThrottledClick; the presenter
        // then runs the button's configured action and closes the menu.
        bottomButton.setOnClickListener(new ConfigurationManager.ThrottledClickListener() {
            @Override
            public void onThrottledClick() {
                presenter.onBottomClick();
            }
        });

        // Must follow both lookups above, because the presenter reads the bottom button's params
        // and fills the list through the getters.
        presenter.setUpList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the last section passed to openSection; before the first such call this does
        // nothing.
        presenter.reapplySection();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Can be called before the view exists: the presenter only records the id, and the next
     * onResume applies it to the list.
     */
    public void openSection(String section) {
        presenter.selectSection(section);
    }

    @Override
    public ConfigurableListView getListView() {
        return listView;
    }

    @Override
    public ConfigurableButton getBottomButton() {
        return bottomButton;
    }

}
