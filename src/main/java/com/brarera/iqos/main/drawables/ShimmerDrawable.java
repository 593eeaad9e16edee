/*
 * Draws an animated shimmer: a repeating light-dark-light horizontal gradient that slides right
 * over time. Each draw ends with invalidateSelf, so the drawable keeps redrawing while it is
 * shown. The shader is rebuilt and the clock reset whenever the canvas width changes.
 */
package com.brarera.iqos.main.drawables;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

public class ShimmerDrawable extends Drawable {

    @ColorInt
    private static final int SHIMMER_LIGHT_COLOR = Color.parseColor("#FDFDFD");
    @ColorInt
    private static final int SHIMMER_DARK_COLOR = Color.parseColor("#E7E9ED");
    /**
     * One gradient period is 1.5 × the canvas width, with the dark band in its middle.
     */
    private static final float SHIMMER_MODIFIER = 1.5f;

    /**
     * The number of milliseconds the pattern takes to travel one canvas width.
     */
    private static final int SHIMMER_DELAY = 400;

    private int width;
    private long startTime;
    private Paint shaderPaint;

    public ShimmerDrawable() {}

    private void buildShader() {
        int[] gradientColors = new int[]{
                SHIMMER_LIGHT_COLOR,
                SHIMMER_DARK_COLOR,
                SHIMMER_LIGHT_COLOR
        };
        float[] gradientPositions = { 0, 0.5f, 1.0f };
        Shader shader = new LinearGradient(
                0, 0,
                (SHIMMER_MODIFIER * width), 0,
                gradientColors, gradientPositions,
                Shader.TileMode.REPEAT
        );

        shaderPaint = new Paint();
        shaderPaint.setShader(shader);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A new width rebuilds the shader and restarts the animation from offset zero.
        if (shaderPaint == null || width != canvas.getWidth()) {
            width = canvas.getWidth();
            buildShader();
            startTime = System.currentTimeMillis();
        }

        long now = System.currentTimeMillis();
        long timeDiff = now - startTime;
        // Example: width 400 and 1000 ms elapsed give offset 1000. The distance is 600 and the
        // period about 1.67, so one period is removed and the offset becomes 400. Since the
        // gradient repeats, this wrap cannot be seen.
        long offset = width * timeDiff / SHIMMER_DELAY;
        float distance = SHIMMER_MODIFIER * width;
        float period = offset / distance;
        if (Math.floor(period) >= 1) {
            offset = (long) (offset - Math.floor(period) * distance);
        }

        int saveCount = canvas.save();
        canvas.translate(offset, 0);
        canvas.drawPaint(shaderPaint);
        canvas.restoreToCount(saveCount);

        // Requests the next frame every time it draws, which is what drives the animation.
        invalidateSelf();
    }

    /**
     * Alpha and color filter are ignored; the shimmer colors are fixed.
     */
    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter colorFilter) {}

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
