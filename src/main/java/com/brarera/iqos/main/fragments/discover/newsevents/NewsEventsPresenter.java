/*
 * Deprecated contract for news and events: list setup, plus resume and pause hooks.
 */
package com.brarera.iqos.main.fragments.discover.newsevents;

/**
 * Presenter of the news and events screen.
 */
@Deprecated
public interface NewsEventsPresenter {

    void setupList();

    void onResume();

    void onPause();
}
