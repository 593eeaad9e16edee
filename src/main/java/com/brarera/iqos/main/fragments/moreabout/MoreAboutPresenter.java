/*
 * More-about contract: pager setup, plus resume and pause hooks.
 */
package com.brarera.iqos.main.fragments.moreabout;

/**
 * Presenter of the "more about" pager screen.
 */
public interface MoreAboutPresenter {

    void setUpPager();

    void onResume();

    void onPause();
}
