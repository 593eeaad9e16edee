/*
 * Gives a section presenter the container layout for its form and the name of its config section.
 */
package com.brarera.iqos.main.fragments.registration.verticalcontent;

import com.obdefen.support.configurable.views.ContainerLinearLayout;

/**
 * View of one registration form section.
 */
@Deprecated
public interface VerticalRegistrationView {

    ContainerLinearLayout getContentLayout();

    String getConfigSection();
}
