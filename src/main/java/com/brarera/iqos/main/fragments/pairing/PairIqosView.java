/*
 * Each of the two buttons is exposed as three parts: the button, its text and its accessory image.
 * This lets the presenter configure each part on its own. The argument bundle, which may be null,
 * and the config section name come with them.
 */
package com.brarera.iqos.main.fragments.pairing;

import android.os.Bundle;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;

/**
 * View of the pairing entry screen: its two buttons and the screen's arguments and config section.
 */
public interface PairIqosView {

    ConfigurableButton getManualButton();

    ConfigurableTextView getManualButtonText();

    ConfigurableImageView getManualButtonAccessoryImage();

    ConfigurableButton getPairBluetoothButton();

    ConfigurableTextView getPairBluetoothButtonText();

    ConfigurableImageView getPairBluetoothButtonAccessoryImage();

    Bundle getArguments();

    /**
     * Names the config section the presenter reads this screen's settings from.
     */
    String getConfigSection();
}
