/*
 * Intro contract: the intro button action and a hook for binding the view.
 */
package com.brarera.iqos.main.fragments.intro;

/**
 * Presenter of the intro screen.
 */
public interface IntroPresenter {

    void onIntroButtonClicked();

    void bindView();
}
