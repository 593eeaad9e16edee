/*
 * Product detail contract: set-up, back, refresh, and resume and pause hooks.
 */
package com.brarera.iqos.main.fragments.discover.product.detail;

/**
 * Presenter of the product detail screen.
 */
public interface DetailPresenter {

    void initialize();

    void onBackClicked();

    void onRefresh();

    void onResume();

    void onPause();
}
