/*
 * Gives the counters a handle to ask the whole dashboard to refresh.
 */
package com.brarera.iqos.main.fragments.dashboard;

/**
 * The dashboard that holds the counters; it refreshes once a new consumer profile is loaded.
 */
public interface DashboardView {

    void refresh();
}
