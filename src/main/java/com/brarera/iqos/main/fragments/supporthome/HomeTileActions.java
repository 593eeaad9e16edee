/*
 * Declares a tile's start and stop lifecycle and the call that binds it.
 */
package com.brarera.iqos.main.fragments.supporthome;

/**
 * Presenter of one support category tile.
 */
public interface HomeTileActions {

    void onStart();

    void onStop();

    void bindTile();
}
