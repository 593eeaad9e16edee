/*
 * Gives the presenter the picker it reads, the views it hides or shows, and the config section.
 */
package com.brarera.iqos.main.fragments.softgate;

import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableDatePicker;

/**
 * View of the age gate.
 */
public interface AgeGateView {

    ConfigurableDatePicker getDatePicker();

    View getConfirmButton();

    View getFailureText();

    String getConfigSection();
}
