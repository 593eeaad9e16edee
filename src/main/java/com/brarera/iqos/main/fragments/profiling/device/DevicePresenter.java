/*
 * Attaches the step and handles its skip and sync buttons.
 */
package com.brarera.iqos.main.fragments.profiling.device;

/**
 * Presenter of the profiling step that asks to sync a device.
 */
public interface DevicePresenter {

    void attach();

    void onSkipClicked();

    void onSyncClicked();
}
