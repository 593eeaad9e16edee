/*
 * Gives the PIN presenter the page indicator, the PIN grid's adapter, the screen's arguments
 * Bundle and its config section name.
 */
package com.brarera.iqos.main.fragments.setuppin;

import android.os.Bundle;

import com.brarera.iqos.main.fragments.pin.PinGridAdapter;
import com.brarera.iqos.views.page_indicator.ConfigurableIndependentPageIndicator;

/**
 * View of the PIN setup screen (both the setup and the confirm step).
 */
interface SetupPinView {

    ConfigurableIndependentPageIndicator getPageIndicator();

    PinGridAdapter getPinAdapter();

    Bundle getArguments();

    String getConfigSection();
}
