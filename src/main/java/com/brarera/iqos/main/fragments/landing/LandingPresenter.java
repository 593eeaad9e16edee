/*
 * Landing contract with a single call, bindView, which brings the page's views in.
 */
package com.brarera.iqos.main.fragments.landing;

/**
 * Presenter of the landing page.
 */
public interface LandingPresenter {

    void bindView();
}
