/*
 * Declares the call made once the small video's views exist.
 */
package com.brarera.iqos.main.fragments.video.small;

/**
 * Presenter of a small video.
 */
public interface SmallVideoPresenterContract {

    void onViewReady();
}
