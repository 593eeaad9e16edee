/*
 * Gives the login presenter the logo, the email and password fields, the forgot-password, sign-up
 * and login buttons, a validation error view and the shared event presenter.
 */
package com.brarera.iqos.main.fragments.login;

import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.brarera.iqos.base.EventPresenterContract;

/**
 * The login form, as the presenter sees it.
 */
public interface LoginView {

    View getLogoImage();

    ConfigurableEditText getEmailField();

    ConfigurableEditText getPasswordField();

    View getForgotPasswordButton();

    View getSignUpButton();

    View getLoginButton();

    View getValidationErrorView();

    EventPresenterContract getPresenter();
}
