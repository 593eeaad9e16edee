/*
 * Replaces a run of text with the same text drawn inside a red-outlined box, 10 dp wider than the
 * text, and fills the box gray when toggled on. getSize measures the text and stores the padded
 * width, and draw uses that stored width for the box, so the measure pass must come before
 * drawing.
 */
package com.brarera.iqos.views.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class HighlightSpan extends ReplacementSpan {

    private final float density;
    private final Paint fillPaint;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int fillColor = Color.GRAY;

    private int width;
    private int textColor;
    private boolean highlighted;

    public HighlightSpan(Context context) {
        super();
        borderPaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(fillColor);
        density = context.getResources().getDisplayMetrics().density;

        borderPaint.setColor(Color.RED);
        this.textColor = Color.BLACK;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {

        // For text 40 px wide at density 2: 40 + 20 = 60. The font metrics are left untouched, so
        // line height stays that of the plain text.
        width = (int) (paint.measureText(text, start, end) + 10.0f * density);

        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
            int start, int end, float x,
            int top, int y, int bottom, Paint paint) {

        if (highlighted) {
            // The fill is drawn before the border so the border stays on top. Both rectangles are
            // inset 1 dp from the top and bottom.
            canvas.drawRect(x, top + 1.0f * density, x + width, bottom - 1.0f * density,
                    fillPaint);
        }
        canvas.drawRect(x, top + 1.0f * density, x + width, bottom - 1.0f * density,
                borderPaint);
        // The text starts 5 dp in, half the padding added in getSize, and is shifted down from the
        // baseline by a quarter of the text size.
        canvas.drawText(text, start, end, x + 5.0f * density, y + paint.getTextSize() * 0.25f,
                paint);
    }

    public void toggle() {
        // Only flips the flag, so the text must be redrawn before the change shows.
        highlighted = !highlighted;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
