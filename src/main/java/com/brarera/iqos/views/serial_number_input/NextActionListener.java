/*
 * Shared, stateless editor-action listener that consumes only the IME Next action. Returning true
 * tells the TextView the action was handled, so its default Next focus move does not run.
 */
package com.brarera.iqos.views.serial_number_input;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class NextActionListener implements TextView.OnEditorActionListener {
    private static final NextActionListener INSTANCE = new NextActionListener();

    private NextActionListener() {
    }

    @SuppressWarnings("WeakerAccess")
    static TextView.OnEditorActionListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every other action, such as Done, returns false and keeps its default handling.
        return actionId == EditorInfo.IME_ACTION_NEXT;
    }
}
