/*
 * Product list contract; onBecomeVisible is a hook on top of the usual resume and pause calls.
 */
package com.brarera.iqos.main.fragments.discover.product;

/**
 * Presenter of the product content list.
 */
public interface ProductPresenterApi {

    void setupList();

    void onResume();

    void onPause();

    void onBecomeVisible();
}
