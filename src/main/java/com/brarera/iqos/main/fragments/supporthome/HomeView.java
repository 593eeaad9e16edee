/*
 * Exposes the category list and config section, and lets the presenter signal data ready and
 * visible.
 */
package com.brarera.iqos.main.fragments.supporthome;

import android.support.v7.widget.RecyclerView;

/**
 * View of the support home screen: the list of support categories.
 */
public interface HomeView {

    RecyclerView getRecyclerView();

    String getConfigSection();

    void notifyDataReady();

    void notifyVisible();
}
