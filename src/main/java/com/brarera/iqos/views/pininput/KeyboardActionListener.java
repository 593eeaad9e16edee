/*
 * A single-method callback, so a lambda can handle the pin input's editor actions.
 */
package com.brarera.iqos.views.pininput;

import android.view.KeyEvent;

/**
 * Gets an editor action of the keyboard with the input's current text; returns whether it was
 * consumed.
 */
public interface KeyboardActionListener {

    boolean onKeyboardAction(String pin, int actionId, KeyEvent event);
}
