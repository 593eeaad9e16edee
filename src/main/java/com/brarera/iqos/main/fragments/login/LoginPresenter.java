/*
 * Login contract built on the shared event contract: binding, submitting, opening registration,
 * hiding and showing the login button, and filling debug credentials.
 */
package com.brarera.iqos.main.fragments.login;

import com.brarera.iqos.base.EventPresenterContract;

/**
 * Presenter of the login form.
 */
public interface LoginPresenter extends EventPresenterContract {

    void bindView();

    void fillDebugCredentials();

    void login();

    void openRegistration();

    void hideLoginButton();

    void showLoginButton();
}
