/*
 * Draws a rectangular outline over the whole canvas with one stroked paint, using the color and
 * width given at construction. Alpha and color filter changes go to that same paint.
 */
package com.brarera.iqos.main.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

public class BorderDrawable extends Drawable {
    
    private final Paint paint;
    
    public BorderDrawable(@ColorInt int color, int strokeWidth) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }
    
    @Override
    public void draw(Canvas canvas) {
        // Uses the canvas size, not getBounds. The stroke is centered on the edges, so half of it
        // falls outside and is clipped: a width of 4 shows 2 pixels.
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
    }
    
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }
    
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
    
    @Override
    public int getOpacity() {
        // Reported as translucent because only the edges are painted.
        return PixelFormat.TRANSLUCENT;
    }
}
