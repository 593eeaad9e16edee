/*
 * Draws a loading indicator centered on the canvas: a faint background fill, plus an arc that
 * grows with progress and/or a percentage label. applyMode turns these parts on from a config
 * string, and setProgress stores the value and asks for a redraw. The arc bounds and text size are
 * computed on the first draw from the canvas size and then kept.
 */
package com.brarera.iqos.main.drawables;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

import com.brarera.iqos.helpers.config2.MediaLoaderConfig;

public class ProgressDrawable extends Drawable {
    
    @ColorInt
    private static final int PERCENT_COLOR = 0xAA666666;
    /**
     * Fills the whole canvas on each draw, behind the arc and the text.
     */
    private static final int TRACK_COLOR = 0x22AAAAAA;
    
    private final float density;
    private final Paint textPaint;
    private final Paint ringPaint;
    
    /**
     * The sweep is 3.6 × progress degrees, so 100 gives a full circle; the value is not clamped.
     */
    private int progress;
    /**
     * Computed once and never reset, so later changes to the canvas size do not move or resize the
     * arc.
     */
    private RectF arcBounds;
    
    private boolean showPercentage;
    private boolean showWheel;
    
    public ProgressDrawable(Resources resources) {
        density = resources.getDisplayMetrics().density;
        
        textPaint = new Paint();
        textPaint.setColor(PERCENT_COLOR);
        textPaint.setTextSize(20 * density);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(5 * density);
        ringPaint.setColor(PERCENT_COLOR);
    }
    
    @Override
    public void draw(Canvas canvas) {
        // Both flags start false, so nothing is drawn, not even the background, until applyMode
        // selects a known mode.
        if (!showPercentage && !showWheel) {
            return;
        }
        
        canvas.drawColor(TRACK_COLOR);
        
        int centerX = canvas.getWidth() / 2;
        int centerY = canvas.getHeight() / 2;
        if (arcBounds == null) {
            updateBounds(centerX, centerY, Math.min(canvas.getWidth(), canvas.getHeight()));
        }
    
        if (showWheel) {
            // Starts at -90°, the top, and sweeps clockwise: progress 25 gives a 90° arc.
            canvas.drawArc(arcBounds, -90, 3.6f * progress, false, ringPaint);
        }
        
        if (showPercentage) {
            float ascent = textPaint.ascent();
            float descent = textPaint.descent();
            // Ascent is negative, so this centers the glyphs vertically: with ascent -15 and
            // descent 5, y is centerY + 5.
            int y = (int) (centerY - (descent + ascent) / 2);
            canvas.drawText( progress + "%", centerX, y, textPaint);
        }
    }
    
    /**
     * The radius is min(0.3 × min, 50), then scaled by density. For example, min 200 gives 60,
     * which is capped to 50, and at density 2 the result is 100 px. The text size is capped at 0.3
     * × min.
     */
    private void updateBounds(int x, int y, int min) {
        float radius = Math.min(min * 0.3f, 50);
        arcBounds = new RectF(
                x - radius * density,
                y - radius * density,
                x + radius * density,
                y + radius * density
        );
        textPaint.setTextSize(Math.min(20 * density, min * 0.3f));
    }
    
    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter only reach the text paint, so the arc ignores them.
        textPaint.setAlpha(alpha);
    }
    
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }
    
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
    
    public void setProgress(int progress) {
        this.progress = progress;
        invalidateSelf();
    }
    
    public void applyMode(MediaLoaderConfig config) {
        // A null config or type leaves the current flags unchanged, and so does an unknown type,
        // because the switch has no default.
        if (config == null || config.getIndicatorType() == null) {
            return;
        }
        
        switch (config.getIndicatorType()) {
            case "percentage":
                showPercentage = true;
                showWheel = false;
                break;
            case "wheel":
                showPercentage = false;
                showWheel = true;
                break;
            case "percentage_wheel":
                showPercentage = true;
                showWheel = true;
                break;
        }
    }
}
