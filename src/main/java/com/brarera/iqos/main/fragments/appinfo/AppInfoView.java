/*
 * Exposes the version, app name, environment and market labels so the presenter can fill them
 * without knowing the layout.
 */
package com.brarera.iqos.main.fragments.appinfo;

import com.obdefen.support.configurable.views.ConfigurableTextView;

/**
 * View of the app info screen: the four labels its presenter fills.
 */
public interface AppInfoView {

    ConfigurableTextView getVersionText();

    ConfigurableTextView getAppNameText();

    ConfigurableTextView getEnvironmentText();

    ConfigurableTextView getMarketText();
}
