/*
 * Shared, stateless input filter for the serial-number boxes. If the insertion contains a space
 * character, the whole insertion is rejected; otherwise null is returned, which keeps the
 * insertion as typed.
 */
package com.brarera.iqos.views.serial_number_input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * InputFilter that disables space input
 */
final class SpaceBlockingFilter implements InputFilter {
    private static final SpaceBlockingFilter INSTANCE = new SpaceBlockingFilter();

    private SpaceBlockingFilter() {
    }

    @SuppressWarnings("WeakerAccess")
    static InputFilter getInstance() {
        return INSTANCE;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (Character.isSpaceChar(source.charAt(i))) {
                // The entire insertion is dropped, not just the spaces: pasting "A B" inserts
                // nothing, not "AB". Tabs are not space characters, so they pass.
                return "";
            }
        }
        return null;
    }
}
