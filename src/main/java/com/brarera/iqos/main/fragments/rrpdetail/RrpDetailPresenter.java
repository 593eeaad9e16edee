/*
 * Declares the call that binds the detail screen's views to config.
 */
package com.brarera.iqos.main.fragments.rrpdetail;

/**
 * Presenter of the content detail screen.
 */
public interface RrpDetailPresenter {

    void setUpViews();
}
