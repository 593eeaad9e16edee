/*
 * Lets a presenter start the device-sync screen's entrance animation.
 */
package com.brarera.iqos.main.fragments.profiling.device;

/**
 * View of the profiling step that asks to sync a device.
 */
public interface DeviceView {

    void startEntranceAnimation();
}
