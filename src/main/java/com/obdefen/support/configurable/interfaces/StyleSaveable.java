/*
 * A single-method interface for setting text while keeping the view's style.
 */
package com.obdefen.support.configurable.interfaces;

/**
 * A text view that sets new text in its configured style.
 */
public interface StyleSaveable {

    void setTextSaveStyle(CharSequence text);
}
