/*
 * Declares the single load call that fills the small card.
 */
package com.brarera.iqos.main.fragments.smallcard;

/**
 * Presenter of the small card tile.
 */
public interface SmallCardPresenter {

    void load();
}
