/*
 * Hides the soft keyboard when a serial-number box loses focus and focus has not moved to another
 * box of the same control. Each box gets its own instance, which holds the owning
 * SerialNumberInput so it can check the sibling boxes.
 */
package com.brarera.iqos.views.serial_number_input;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SerialNumberFocusListener implements View.OnFocusChangeListener {
    private final SerialNumberInput input;

    private SerialNumberFocusListener(SerialNumberInput input) {
        this.input = input;
    }

    public static View.OnFocusChangeListener create(SerialNumberInput input) {
        return new SerialNumberFocusListener(input);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // Moving between boxes also fires a focus loss, so this check keeps the keyboard open
            // while the user steps through the boxes.
            if (!input.hasFocusedInput()) {
                InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
