/*
 * Implements the blank screen's presenter with empty methods, since the screen shows only a
 * background; it keeps its view but never calls it.
 */
package com.brarera.iqos.main.fragments.blank;

/**
 * The blank screen shows only its background image, so there is nothing to list or refresh.
 */
class BlankPresenterImpl implements BlankPresenter {

    private final BlankLifecycle view;

    BlankPresenterImpl(BlankLifecycle view) {
        this.view = view;
    }

    @Override
    public void setupList() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
