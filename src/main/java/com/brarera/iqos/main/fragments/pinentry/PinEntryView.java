/*
 * Gives the presenter the page indicator showing the PIN length, the keypad adapter holding the
 * PIN, and the fingerprint image.
 */
package com.brarera.iqos.main.fragments.pinentry;

import android.view.View;

import com.brarera.iqos.main.fragments.pin.PinGridAdapter;
import com.brarera.iqos.views.page_indicator.ConfigurableIndependentPageIndicator;

/**
 * View of the PIN entry screen.
 */
public interface PinEntryView {

    ConfigurableIndependentPageIndicator getPageIndicator();

    PinGridAdapter getPinAdapter();

    View getFingerprintImageView();
}
