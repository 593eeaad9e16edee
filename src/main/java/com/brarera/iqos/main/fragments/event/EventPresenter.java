/*
 * Extends the shared event contract with set-up and a back-button handler for the event screen.
 */
package com.brarera.iqos.main.fragments.event;

import com.brarera.iqos.base.EventPresenterContract;

/**
 * Presenter of the event detail screen.
 */
public interface EventPresenter extends EventPresenterContract {

    void initialize();

    void backButtonClicked();
}
