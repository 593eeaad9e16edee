/*
 * On a backspace key-down, clears the box and moves focus one box back, so deleting works across
 * the whole serial number. The box's text watcher in SerialNumberInput sees the clear and
 * recomputes validity.
 */
package com.brarera.iqos.views.serial_number_input;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.brarera.store.PMIAPPM05400.R;

final class SerialNumberKeyListener implements View.OnKeyListener {
    private final SerialNumberInput input;

    private SerialNumberKeyListener(SerialNumberInput input) {
        this.input = input;
    }

    public static View.OnKeyListener create(SerialNumberInput input) {
        return new SerialNumberKeyListener(input);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            ((EditText) view).setText("");
            View previous = null;
            // A leftward focus search does not cross rows, so the first box of the second row
            // jumps straight to the last box of the first row; the very first box keeps focus.
            if (view.getId() == R.id.first_in_second_row) {
                previous = input.getRootView().findViewById(R.id.last_in_first_row);
            } else if (view.getId() != R.id.first_in_first_row) {
                previous = view.focusSearch(View.FOCUS_LEFT);
            }
            if (previous != null) {
                previous.requestFocus();
            }
        }
        // Always returns false, so the key event still gets its default handling after the clear.
        return false;
    }
}
