/*
 * A circular colour swatch that renders a filled circle into a fresh offscreen bitmap on each draw
 * and adds a grey ring when selected. The fill colour comes from the constructor or from XML
 * attributes and defaults to red. setSelected toggles the ring and requests a redraw.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.brarera.store.PMIAPPM05400.R;

public class RoundColorSelectorItem extends AppCompatImageView {
    private int fillColor = Color.parseColor("#ff0000");
    private int strokeColor = Color.parseColor("#B5B5B5");
    /**
     * This field is held apart from View's own selected state, and only it controls the ring.
     */
    private boolean selected = false;

    public RoundColorSelectorItem(Context context) {
        super(context);
    }

    public RoundColorSelectorItem(Context context, int color) {
        super(context);
        fillColor = color;
    }

    public RoundColorSelectorItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // A view with zero width or height draws nothing.
        if((width != 0) && (height != 0)){
            canvas.drawBitmap(renderRoundBitmap(width), 0, 0, null);
        }
    }

    /**
     * The bitmap is square, with the view width as its side, whatever the height. Width 90 gives a
     * fill circle of radius 30 centred at 45.
     */
    public Bitmap renderRoundBitmap(int width) {
        Bitmap output = Bitmap.createBitmap(width,
                width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint fillPaint = new Paint();
        final Paint strokePaint = new Paint();

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setFilterBitmap(true);
        strokePaint.setFilterBitmap(true);
        fillPaint.setDither(true);
        strokePaint.setDither(true);

        // Clears the new bitmap to fully transparent, so everything outside the circles stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);

        fillPaint.setColor(fillColor);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4);

        canvas.drawCircle(width / 2, width/2, width / 3, fillPaint);

        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        if (selected) {
            // The ring radius is half the width minus half the 4 px stroke, so the stroke's outer
            // edge meets the bitmap edge: width 90 gives radius 43.
            canvas.drawCircle(width / 2, width/2, (width / 2) - (strokePaint.getStrokeWidth()/2), strokePaint);
        }

        return output;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    /**
     * Index 0 is read as the fill colour and index 1 as the stroke colour, from the styleable
     * array named in the call.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeScreenProgressBarView);
        final int count = a.getIndexCount();
        int att;
        for (int i = 0; i < count; i++) {
            att = a.getIndex(i);
            switch (att) {
                case 0:
                    fillColor = a.getColor(att, Color.parseColor("#BAB399"));
                    break;
                case 1:
                    strokeColor = a.getColor(att, Color.parseColor("#B5B5B5"));
                    break;
            }
        }
        a.recycle();
    }
}
