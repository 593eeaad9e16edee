/*
 * History presenter calls: start, resume, pause and stop follow the screen, and refresh is made on
 * demand.
 */
package com.brarera.iqos.main.fragments.history;

/**
 * Presenter of the consumption history screen.
 */
public interface HistoryPresenterContract {

    void start();

    void resume();

    void pause();

    void stop();

    void refresh();
}
