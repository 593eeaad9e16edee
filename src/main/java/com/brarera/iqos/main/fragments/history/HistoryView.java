/*
 * Gives the history presenter the list, its linear layout manager, an empty-state view and the
 * screen name.
 */
package com.brarera.iqos.main.fragments.history;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The consumption history screen, as its presenter sees it.
 */
public interface HistoryView {

    RecyclerView getRecyclerView();

    LinearLayoutManager getLayoutManager();

    View getEmptyView();

    String getScreenName();
}
