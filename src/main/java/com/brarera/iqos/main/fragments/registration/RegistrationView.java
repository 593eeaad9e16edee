/*
 * Exposes the registration container's root view and its back button.
 */
package com.brarera.iqos.main.fragments.registration;

import android.view.View;

/**
 * View of the registration container.
 */
@Deprecated
public interface RegistrationView {

    View getRootView();

    View getBackButton();
}
