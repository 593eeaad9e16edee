/*
 * Declares the creation call that fills a small event's views.
 */
package com.brarera.iqos.main.fragments.smallevent;

/**
 * Presenter of a small event.
 */
public interface EventPresenter {

    void onCreate();
}
