/*
 * An image view that keeps a checked flag, exposes it as the android state_checked drawable state,
 * and can draw an optional bitmap over its content. setChecked refreshes the drawable state, which
 * calls onCreateDrawableState to merge the checked state. The overlay is stretched over the
 * drawing rect, which onSizeChanged updates, and is drawn in dispatchDraw, which View.draw calls
 * after onDraw, so the overlay sits on top of the image.
 */
package com.obdefen.support.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.obdefen.support.configurable.interfaces.OverlayCapable;

public class CheckableImageView extends AppCompatImageView implements Checkable, OverlayCapable {

    private final static int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    private boolean checked = false;

    private boolean overlayEnabled;

    private Paint overlayPaint;
    private Rect overlayRect;
    /**
     * Set only by setOverlay; nothing is drawn while it is null.
     */
    private Bitmap overlayBitmap;

    public CheckableImageView(Context context) {
        super(context);

        overlayRect = new Rect();
        overlayEnabled = false;
        overlayPaint = new Paint();
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        overlayRect = new Rect();
        overlayEnabled = false;
        overlayPaint = new Paint();
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        overlayRect = new Rect();
        overlayEnabled = false;
        overlayPaint = new Paint();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int [] drawableState = null;
        if (isChecked()) {
            // Reserves one extra slot, which mergeDrawableStates fills with state_checked.
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);

        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change triggers a drawable-state refresh.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setPressed(boolean pressed){
        super.setPressed(pressed);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        super.dispatchDraw(canvas);

        if (overlayEnabled &&
                overlayBitmap != null &&
                canvas != null) {

            // A null source rect draws the whole bitmap, scaled to overlayRect.
            canvas.drawBitmap(overlayBitmap, null, overlayRect, overlayPaint);
        }

    }

    @Override
    public boolean isOverlayEnabled() {
        return overlayEnabled;
    }

    @Override
    public void setOverlayEnabled(boolean enabled) {
        // Does not invalidate, so the change shows only on the next redraw, unlike setOverlay.
        overlayEnabled = enabled;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h,oldw, oldh);

        // Until the first size change the rect stays empty, so the overlay draws nothing before
        // layout.
        getDrawingRect(overlayRect);
    }

    @Override
    public void setOverlay(Bitmap bitmap) {
        overlayBitmap = bitmap;

        invalidate();
    }
}
