/*
 * Navigation menu contract: list setup, the bottom click, reapplying or selecting a config
 * section, and a hook for when the menu is hidden.
 */
package com.brarera.iqos.main.fragments.menu.navigation;

/**
 * Presenter of the right (navigation) menu.
 */
public interface NavigationMenuContract {

    void setUpList();

    void onBottomClick();

    void reapplySection();

    void onHidden();

    void selectSection(String configSection);
}
