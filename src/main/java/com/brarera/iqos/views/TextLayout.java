/*
 * Has only the context constructor, so it can be created from code but not inflated from XML,
 * which needs the AttributeSet constructor.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;

/**
 * The TextInputLayout that the view factory wraps an input or button in when its config has an
 * error text, so the error is shown under it.
 */
public class TextLayout extends TextInputLayout {

    public TextLayout(Context context) {
        super(context);
    }
}
