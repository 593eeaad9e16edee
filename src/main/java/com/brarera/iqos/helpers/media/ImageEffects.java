/*
 * Blurs bitmaps with RenderScript and builds linear-gradient paints from a settings map that holds
 * an angle in degrees, color strings and stop positions. The blur works on a downscaled copy and
 * returns that smaller blurred bitmap. createScreenGradientPaint sizes the gradient to the
 * display, and drawGradientOnBitmap fills a whole bitmap with that paint. All methods are static
 * and share no state.
 */
package com.brarera.iqos.helpers.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;

import com.brarera.iqos.helpers.config.CollectionUtils;

import java.util.List;
import java.util.Map;

@SuppressWarnings({"deprecation", "unchecked"})
public class ImageEffects {

    // Each side is shrunk to 40% before blurring, so the returned bitmap is smaller than the input
    // and the blur covers more of the image per pixel.
    private static final float    DOWNSCALE       = 0.4f;
    private static final String   ANGLE_KEY       = "angle";
    private static final String   COLORS_KEY      = "COLORS";
    private static final String   POSITIONS_KEY   = "POSITIONS";

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static Bitmap blurBitmap (Context context, Bitmap intact, final float blurRatio) {

        // Scaled bitmap routine
        int scaledWidth = Math.round(intact.getWidth() * DOWNSCALE);
        int scaledHeight = Math.round(intact.getHeight() * DOWNSCALE);
        float blurRadius = blurRatio;

        // ScriptIntrinsicBlur accepts a radius of at most 25, so any extra blur comes from
        // shrinking harder instead: each unit above 25 takes 0.1 off the scale factor. For
        // example, a ratio of 27 gives 0.4 - 0.2 = 0.2, so a 1000-pixel-wide image becomes 200
        // pixels wide, blurred at radius 25.
        if (blurRadius > 25) {
            scaledWidth = Math.round(intact.getWidth() * (DOWNSCALE - (blurRadius - 25)/10f));
            scaledHeight = Math.round(intact.getHeight() * (DOWNSCALE - (blurRadius - 25)/10f));
            blurRadius = 25;
        }

        Bitmap inputBitmap = Bitmap.createScaledBitmap(intact, scaledWidth, scaledHeight, false);
        // Copies the scaled bitmap so the output allocation has the same size and config as the
        // input.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        // U8_4 is four unsigned 8-bit channels per pixel, matching the allocations made from the
        // bitmaps.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(blurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // Without this copy back, the returned bitmap would still hold the unblurred pixels.
        tmpOut.copyTo(outputBitmap);

        return outputBitmap;
    }

    public static Paint createScreenGradientPaint (Context mContext, Map settings) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return createGradientPaint(settings, metrics.widthPixels, metrics.heightPixels);
    }

    // Returns null unless the angle, colors and positions keys are all present. An unknown color
    // string makes Color.parseColor throw, and LinearGradient expects the positions array to be as
    // long as the colors array.
    public static Paint createGradientPaint (Map settings, float targetW, float targetH) {
        Paint paint = null;
        if (settings.containsKey(ANGLE_KEY)
            && settings.containsKey(COLORS_KEY)
            && settings.containsKey(POSITIONS_KEY)) {
            List<String> jsonColors = CollectionUtils.toList(settings.get(COLORS_KEY), String.class);
            List<Double> jsonPositions = CollectionUtils.toList(settings.get(POSITIONS_KEY), Double.class);

            float[] positions = new float[jsonPositions.size()];
            int[] colors = new int[jsonColors.size()];
            for (int i = 0; i < jsonColors.size(); i++) {
                colors[i] = Color.parseColor(jsonColors.get(i));
            }
            for (int i = 0; i < jsonPositions.size(); i++) {
                positions[i] = jsonPositions.get(i).floatValue();
            }

            // The angle is read as degrees and cast to Double, so any other stored type throws
            // ClassCastException.
            double angle = Math.toRadians((Double)settings.get(ANGLE_KEY));

            float endX = targetW;
            float endY = 0;
            // The gradient always starts at the bottom-left corner. An angle steeper than the
            // diagonal ends on the top edge, and a shallower one ends on the right edge. For a
            // 1000x500 target the diagonal is about 26.6 degrees. At 45 degrees the end is
            // (min(500/1, 1000), 0) = (500, 0). At 0 degrees it is (1000, 500 - 0) = (1000, 500),
            // a horizontal sweep.
            if (angle > Math.atan(targetH / targetW)) {
                endX = (float)Math.min( targetH / Math.tan(angle), targetW);
            } else {
                endY = (float)Math.max(targetH - Math.tan(angle) * targetW, 0);
            }

            // CLAMP repeats the edge colors beyond the start and end points, so the whole paint
            // area is covered.
            LinearGradient gradient =
                    new LinearGradient(0f, targetH, endX, endY,
                            colors,
                            positions,
                            Shader.TileMode.CLAMP);

            paint = new Paint();
            paint.setShader(gradient);
        }

        return paint;
    }

    // The gradient is sized to the screen, not to the target bitmap. Returns null, and draws
    // nothing, when the settings lack a required key.
    public static Paint drawGradientOnBitmap (Context context, Bitmap target, Map settings) {
        Paint paint = createScreenGradientPaint(context, settings);

        if (paint != null) {
            Canvas canvas = new Canvas(target);
            canvas.drawPaint(paint);
        }

        return paint;
    }
}
