/*
 * One action, which starts the holder firmware update from its screen.
 */
package com.brarera.iqos.main.fragments.firmware;

/**
 * Presenter of the holder firmware update screen.
 */
public interface FirmwareUpdateActions {

    void startUpdate();
}
