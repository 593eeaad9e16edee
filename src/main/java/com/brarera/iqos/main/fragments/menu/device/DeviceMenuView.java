/*
 * Gives the device menu presenter its device list, the bottom button, a view for the no-devices
 * case, the view-profile link and the screen name.
 */
package com.brarera.iqos.main.fragments.menu.device;

import android.view.View;
import android.widget.ListView;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;

/**
 * The left (device) menu, as its presenter sees it.
 */
public interface DeviceMenuView {

    ListView getListView();

    ConfigurableButton getBottomButton();

    View getNoDevicesView();

    ConfigurableTextView getViewProfileLink();

    String getScreenName();
}
