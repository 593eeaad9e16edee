/*
 * Deprecated view that gives the presenter the lifestyle RecyclerView and the name of the config
 * section tied to it.
 */
package com.brarera.iqos.main.fragments.discover.lifestyle;

import android.support.v7.widget.RecyclerView;

/**
 * The lifestyle content list screen.
 */
@Deprecated
public interface LifestyleView {

    RecyclerView getLifestyleList();

    String getConfigSection();
}
