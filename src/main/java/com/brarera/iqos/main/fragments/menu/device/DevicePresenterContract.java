/*
 * Device menu contract: the start, stop, resume and pause lifecycle calls, plus the bottom-button
 * and profile clicks.
 */
package com.brarera.iqos.main.fragments.menu.device;

/**
 * Presenter of the left (device) menu.
 */
public interface DevicePresenterContract {

    void start();

    void stop();

    void resume();

    void pause();

    void onBottomButtonClick();

    void onProfileClick();
}
