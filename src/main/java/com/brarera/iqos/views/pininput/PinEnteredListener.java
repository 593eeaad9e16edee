/*
 * A single-method callback, so a lambda can take each edit.
 */
package com.brarera.iqos.views.pininput;

/**
 * Gets the whole pin after each edit, with the number of pin boxes.
 */
public interface PinEnteredListener {

    void onPinEntered(String pin, int count);
}
