/*
 * Gives the presenter the row list and the configuration section name for the tab.
 */
package com.brarera.iqos.main.fragments.profile.general;

import android.widget.ListView;

/**
 * View of the general profile tab: its list of menu rows.
 */
public interface ProfileGeneralView {

    ListView getListView();

    String getConfigSection();
}
