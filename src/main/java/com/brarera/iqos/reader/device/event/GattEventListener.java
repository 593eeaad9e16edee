/*
 * Callback for the charger's control-service events, covering a read value, a missing value and
 * the notify characteristic turning idle or active.
 */
package com.brarera.iqos.reader.device.event;

/**
 * Events of the charger's control service: the value read after a control point write, and the
 * notify characteristic going idle or active.
 */
public interface GattEventListener {

    void onValueRead(int value);

    void onValueUnavailable();

    void onNotifyIdle();

    void onNotifyActive();
}
