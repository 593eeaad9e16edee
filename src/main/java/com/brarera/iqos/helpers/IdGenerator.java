/*
 * Creates view ids for views built in code, taken from View.generateViewId.
 */
package com.brarera.iqos.helpers;

import android.view.View;

/**
 * Ids for views built in code.
 */
public class IdGenerator {
    private IdGenerator() {
    }

    /**
     * An id unique in this process that never clashes with the aapt-generated ids.
     */
    public static int generate() {
        return View.generateViewId();
    }
}
