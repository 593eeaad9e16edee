/*
 * Gives the contact presenter the container holding the form's controls, the save button and the
 * config section name.
 */
package com.brarera.iqos.main.fragments.supportcontact;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ContainerLinearLayout;

/**
 * View of the support contact form.
 */
public interface SupportContactView {

    ContainerLinearLayout getContentLayout();

    ConfigurableButton getSaveButton();

    String getConfigSection();
}
