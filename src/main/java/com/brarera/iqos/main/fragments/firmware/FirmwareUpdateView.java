/*
 * Gives the firmware presenter the progress message, the percentage text, the progress bar and the
 * close control, plus the argument bundle, which may be null.
 */
package com.brarera.iqos.main.fragments.firmware;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.obdefen.support.configurable.views.ConfigurableTextView;

/**
 * The holder firmware update screen, as its presenter sees it.
 */
public interface FirmwareUpdateView {

    ConfigurableTextView getProgressMessageView();

    ConfigurableTextView getProgressPercentageView();

    ProgressBar getProgressBar();

    /**
     * The close control is typed as a configurable text view, not as a button.
     */
    ConfigurableTextView getCloseButton();

    Bundle getArguments();
}
