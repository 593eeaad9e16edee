/*
 * Gives the navigation menu presenter its configurable list view, the bottom button and the screen
 * name.
 */
package com.brarera.iqos.main.fragments.menu.navigation;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableListView;

/**
 * The right (navigation) menu, as its presenter sees it.
 */
public interface NavigationMenuView {

    ConfigurableListView getListView();

    ConfigurableButton getBottomButton();

    String getScreenName();
}
