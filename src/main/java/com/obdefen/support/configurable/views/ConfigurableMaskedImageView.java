/*
 * Draws the image view, then paints up to two bitmaps over it, each stretched to the view's
 * drawing rectangle: an overlay that can be switched off, then a mask that cuts the finished
 * pixels to the mask's alpha. Each setter stores its value and invalidates, so changes show on the
 * next draw. The rectangle is refreshed only in onSizeChanged, so draws before the first layout go
 * into an empty rectangle.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.obdefen.support.configurable.interfaces.OverlayCapable;

public class ConfigurableMaskedImageView extends ConfigurableImageView implements OverlayCapable {

    /**
     * Shared by both bitmap draws; the mask step sets and then clears its transfer mode, and the
     * anti-alias flag it turns on stays on for later overlay draws.
     */
    Paint paint = new Paint();

    private Bitmap overlay;

    private boolean overlayEnabled = true;

    private Bitmap mask;

    private Rect bounds = new Rect();

    public ConfigurableMaskedImageView(Context context) {
        super(context);
    }

    public ConfigurableMaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurableMaskedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isOverlayEnabled() {
        return overlayEnabled;
    }

    @Override
    public void setOverlayEnabled(boolean enabled) {
        this.overlayEnabled = enabled;
        invalidate();
    }

    @Override
    public void setOverlay(Bitmap overlayBitmap) {
        overlay = overlayBitmap;
        invalidate();
    }

    public void setMask(Bitmap maskBitmap) {
        mask = maskBitmap;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setUpView() {
        super.setUpView();
        // A hardware layer gives the view its own offscreen buffer, so the DST_IN mask trims only
        // this view's pixels and not whatever lies behind it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getDrawingRect(bounds);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (overlayEnabled && overlay != null && canvas != null) {
            canvas.drawBitmap(overlay, null, bounds, paint);
        }

        if (mask != null && canvas != null) {
            paint.setAntiAlias(true);
            // DST_IN keeps what is already drawn (image plus overlay) only where the mask is
            // opaque, scaling its alpha by the mask's alpha; the overlay is drawn first so it is
            // clipped too.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, null, bounds, paint);
            paint.setXfermode(null);
        }
    }
}
