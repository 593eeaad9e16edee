/*
 * Implements the discover contract where only back does any work, delegating to
 * BasePresenter.navigateBack. List setup and both lifecycle hooks are empty, so calling them in
 * any order has no effect.
 */
package com.brarera.iqos.main.fragments.discover;

import com.brarera.iqos.base.BasePresenter;

/**
 * The discover screen is the root (discover_root) its content lists are shown in; its own
 * control is the back button.
 */
class DiscoverPresenterImpl extends BasePresenter<DiscoverView> implements DiscoverPresenter {

    DiscoverPresenterImpl(DiscoverView view) {
        super(view);
    }

    @Override
    public void onBackClicked() {
        navigateBack();
    }

    @Override
    public void setupList() {
        // The lists are set up by the pages shown in discover_root (products, lifestyle).
    }

    /**
     * Nothing is started in onResume, so onPause has nothing to stop.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
