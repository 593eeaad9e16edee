/*
 * Gives the terms presenter the text view, checkbox containers and agree button, and lets it
 * enable agreement and show accept or cancel popups with a callback.
 */
package com.brarera.iqos.main.fragments.terms;

import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.popup.listener.ActionHandler;

/**
 * View of the terms screens. The read-only screen returns null for the checkbox containers and
 * the agree button.
 */
public interface TermsView {

    ConfigurableTextView getTermsText();

    View getCheckboxContainerInside();

    View getCheckboxContainerOutside();

    View getAgreeButton();

    void setAgreeEnabled(boolean enabled);

    void showAcceptPopup(ActionHandler actionHandler);

    void showCancelPopup(ActionHandler actionHandler);
}
