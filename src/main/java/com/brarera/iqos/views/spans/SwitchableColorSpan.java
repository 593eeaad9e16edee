/*
 * A foreground color span that switches between the color given at construction and a custom color
 * without being replaced in the text. updateDrawState paints with whichever color
 * getForegroundColor picks, so changing the flag changes the color at the next redraw.
 */
package com.brarera.iqos.views.spans;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class SwitchableColorSpan extends ForegroundColorSpan {

    private boolean useCustomColor;
    /**
     * Stays 0 until set, and 0 is the color used if the flag is turned on first.
     */
    private int customColor;

    public SwitchableColorSpan(int color) {
        super(color);
    }

    @Override
    public int getForegroundColor() {
        return useCustomColor ? customColor : super.getForegroundColor();
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(getForegroundColor());
    }

    public void setUseCustomColor(boolean useCustomColor) {
        this.useCustomColor = useCustomColor;
    }

    public void setCustomColor(int customColor) {
        this.customColor = customColor;
    }
}
