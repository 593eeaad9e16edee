/*
 * Scales a drawable through the image matrix and moves it vertically according to where the view
 * sits inside a scrolling parent. Position data comes from a ParallaxListener's getBounds, so
 * nothing moves until a drawable and a listener are both set and the listener can report bounds.
 * Measuring, layout and every setImage call go through updateIfNeeded, which retries
 * updateParallax until one attempt succeeds and then stays quiet until requestUpdate. Size changes
 * and ParallaxViewHolder.onParallaxChanged call updateParallax directly. updateParallax reads the
 * bounds, computeOffset derives scale and offset via computeScale, and applyTranslation writes
 * both into the matrix.
 */
package com.brarera.iqos.views.parallax_recycler_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdefen.support.image.FadingDrawableTask;
import com.brarera.store.PMIAPPM05400.R;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.config2.TextStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ImageView that shifts its image while the list around it scrolls.
 */

public class ParallaxImageView extends AppCompatImageView {

    /**
     * Default parallax ratio, used when the view is built without XML attributes or the ratio
     * attribute is absent.
     */
    private final float initialRatio = 1.2f;
    /**
     * Set on first attach so that the layout size and margins are multiplied by scaleFactor only
     * once, even if the view is detached and attached again.
     */
    boolean layoutScaled;
    /**
     * Last result of computeScale; applyTranslation applies it to both axes and getScale exposes
     * it.
     */
    private float scale;
    /**
     * Content width minus scaled image width, refreshed only when alignRight or centerHorizontally
     * is set; it is negative when the image is wider than the view.
     */
    private float overflowX;
    private float centerOffsetX;
    private float parallaxRatio = initialRatio;
    /**
     * imageHeight through parentHeight hold the four getBounds values and stay -1 until the first
     * successful getValues; imageHeight here is the item's height, not the drawable's.
     */
    private int imageHeight = -1;
    private int viewTop = -1;
    private int parentTop = -1;
    private int parentHeight = -1;
    /**
     * Pixels added to the view height when sizing the image, which gives it room to move; inflated
     * views use an 80dp default instead of this value.
     */
    private float extraHeight = 200;
    /**
     * When positive, the image is scaled to exactly this height, and that height is also the image
     * height computeOffset uses for the movement range.
     */
    private float fixedHeight = -1;
    private float topOffset = 0;
    private float leftOffset = 0;
    private boolean defaultParallaxEnabled = true;
    private boolean parallaxEnabled = defaultParallaxEnabled;
    private ParallaxListener listener;
    private boolean needsUpdate = true;
    private boolean centerHorizontally;
    private boolean alignRight;
    private boolean fitWidth;
    private boolean limitBottom;
    private boolean limitTop;
    /**
     * Per-segment speed factors parsed from a comma-separated attribute; when non-empty, they
     * replace parallaxRatio in computeOffset.
     */
    private List<Float> ratios;
    /**
     * Multiplier from TextStyle, applied to the layout size, the margins and most dimension
     * attributes.
     */
    double scaleFactor = 1.0f;

    //region Initialization
    public ParallaxImageView(Context context) {
        super(context);

        init(context, null);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }
    //endregion

    public float getScale() {
        return scale;
    }

    /**
     * Reads the map's image entry as a String, resolves it through the configuration manager's
     * image path and calls the fading task's run directly on the calling thread.
     */
    public void setMap(Map config) {
        FadingDrawableTask fdt = new FadingDrawableTask(this,
                                                        ConfigurationManager.getInstance()
                                                                            .getImagePath(
                                                                                    (String) config.get("image")));
        fdt.run();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableButton);

        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            a.getIndex(i);
        }

        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() { // only do on the first attach
        super.onAttachedToWindow();
        if (!layoutScaled) {
            layoutScaled = true;
            ViewGroup.LayoutParams p = getLayoutParams();
            // Only positive sizes are scaled, so the negative MATCH_PARENT and WRAP_CONTENT
            // constants pass through; the compound assignment truncates, e.g. 101 px at factor 1.5
            // becomes 151.
            if (p.height > 0) {
                p.height *= scaleFactor;
            }
            if (p.width > 0) {
                p.width *= scaleFactor;
            }
            // Margins are scaled only for RelativeLayout and LinearLayout params; under any other
            // parent type the margins stay as they are.
            if (p instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) p;
                rp.setMargins((int) (rp.leftMargin * scaleFactor),
                              (int) (rp.topMargin * scaleFactor),
                              (int) (rp.rightMargin * scaleFactor),
                              (int) (rp.bottomMargin * scaleFactor));
            }
            if (p instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams rp = (LinearLayout.LayoutParams) p;
                rp.setMargins((int) (rp.leftMargin * scaleFactor),
                              (int) (rp.topMargin * scaleFactor),
                              (int) (rp.rightMargin * scaleFactor),
                              (int) (rp.bottomMargin * scaleFactor));
            }
            setLayoutParams(p);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        // scaleFactor must be known before the attributes below are read, because several of them
        // are multiplied by it.
        scaleFactor = TextStyle.getAdjustedScale();
        // With MATRIX the image matrix set in applyTranslation decides where the drawable is
        // drawn.
        setScaleType(ScaleType.MATRIX);

        if (attrs != null) {
            // Values are fetched by fixed index, so these indexes must match the positions of the
            // ParallaxImageView styleable entries.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallaxImageView, 0, 0);

            parallaxRatio = (float) (a.getFloat(10, initialRatio) * scaleFactor);
            // extraHeight is the only dimension here that is not multiplied by scaleFactor; its
            // default is 80dp in pixels, e.g. 240 px at density 3.
            extraHeight = a.getDimension(0, 80 * context.getResources().getDisplayMetrics().density);
            fixedHeight = (float) (a.getDimension(1, -1) * scaleFactor);
            topOffset = (float) (a.getDimension(2, 0) * scaleFactor);
            leftOffset = (float) (a.getDimension(3, 0) * scaleFactor);
            parallaxEnabled = a.getBoolean(12, defaultParallaxEnabled);
            centerHorizontally = a.getBoolean(5, false);
            alignRight = a.getBoolean(6, false);
            fitWidth = a.getBoolean(7, false);
            limitBottom = a.getBoolean(8, false);
            limitTop = a.getBoolean(9, false);

            // Every comma-separated entry must parse as a float, or Float.valueOf throws
            // NumberFormatException during inflation.
            String ratioList = a.getString(11);
            if (ratioList != null && ratioList.length() > 0) {
                String[] strings = ratioList.split(",");
                ratios = new ArrayList<>();
                for (String ratio : strings) {
                    ratios.add(Float.valueOf(ratio));
                }
            }

            a.recycle();
        }
    }

    //region Public methods
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each of these hooks retries the update, since the drawable, the size and the listener's
        // bounds can become available in any order.
        updateIfNeeded();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        updateIfNeeded();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        updateIfNeeded();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

        updateIfNeeded();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);

        updateIfNeeded();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);

        updateIfNeeded();
    }

    /**
     * Only marks the view as stale; the work happens on the next measure, layout or image change,
     * or on a direct updateParallax call.
     */
    public void requestUpdate() {
        needsUpdate = true;
    }

    public void setParallaxEnabled(boolean enabled) {
        parallaxEnabled = enabled;
    }

    public void setParallaxRatio(float ratio) {
        parallaxRatio = ratio;
    }

    public void setListener(ParallaxListener listener) {
        this.listener = listener;
    }

    public ParallaxListener getListener() {
        return this.listener;
    }

    /**
     * getBounds must return item height, item top, parent height and parent top in that order,
     * with both tops in the same coordinate space, or null when these are unknown.
     */
    public interface ParallaxListener {
        void onParallaxChanged();

        int[] getBounds();
    }

    /**
     * Update translation value
     */
    public synchronized boolean updateParallax() {
        boolean succeed = false;

        // The listener check must come before getValues, which calls getListener().getBounds(); if
        // any piece is missing, the matrix is left unchanged and false is returned.
        if (getDrawable() != null && getListener() != null && getValues()) {
            computeOffset();

            invalidate();

            succeed = true;
        }

        return succeed;
    }
    //endregion

    //region Private methods
    private boolean updateIfNeeded() {
        if (needsUpdate) {
            // A failed attempt keeps needsUpdate true, so the next hook tries again; a success
            // stops automatic updates until requestUpdate.
            needsUpdate = !updateParallax();
        }

        return !needsUpdate;
    }

    private boolean getValues() {
        boolean succeed = false;
        // The fields are filled in the order of the getBounds contract.
        int[] data = getListener().getBounds();
        if (data != null) {
            //Set Values
            imageHeight = data[0];
            viewTop = data[1];
            parentHeight = data[2];
            parentTop = data[3];

            succeed = true;
        }
        return succeed;
    }

    private void computeOffset() {
        // The offset follows the distance between the list's centre and the item's top
        float imageTop = viewTop;

        float parentHeight = this.parentHeight;
        float parentTop = this.parentTop;

        // With parentTop 100 and parentHeight 1000, scrollCenter is 550; an item whose top is at
        // 300 gives currentPoint 250, and currentPoint grows as the item moves up.
        float scrollCenter = (parentTop + parentHeight) / 2;
        float currentPoint = scrollCenter - imageTop;

        // Without fixedHeight and with parallax enabled, the height is scaled; otherwise
        // computeScale still runs so that scale and the horizontal offsets are current for
        // applyTranslation.
        float imageHeight = this.fixedHeight > 0 ? fixedHeight : getDrawable().getIntrinsicHeight();
        if (parallaxEnabled && fixedHeight <= 0) {
            imageHeight = imageHeight * computeScale();
        } else {
            computeScale();
        }

        // The room the image can move: an intrinsic height of 500 at scale 2 gives 1000, and
        // subtracting an item height of 600 and a topOffset of 0 leaves 400.
        float maxOffset = imageHeight - this.imageHeight - topOffset;

        float offset = 0;

        if (ratios != null && !ratios.isEmpty()) {
            // The span parentTop + parentHeight is cut into equal segments, one per ratio. Each
            // fully passed segment adds its share of maxOffset times its ratio, and the last ratio
            // repeats past the end. With ratios 1 and 0.5, parentTop 0, parentHeight 1000,
            // maxOffset 400 and currentPoint 700, one segment of 500 adds 200 and the remaining
            // 200 adds 400 × 0.2 × 0.5 = 40, giving 240.
            float viewPortion = ((float) parentTop + parentHeight) / ratios.size();
            float soFar = 0;
            float pixels = 0;
            int i = 0;

            while (soFar + viewPortion < currentPoint) {
                soFar = soFar + viewPortion;

                float viewPercentage = viewPortion / parentHeight;
                pixels += maxOffset * viewPercentage * ratios.get(i);

                if (i < ratios.size() - 1) {
                    i++;
                }
            }

            if (i >= ratios.size()) {
                i = ratios.size() - 1;
            }

            float viewPercentage = (currentPoint - soFar) / parentHeight;
            offset = pixels + (maxOffset * viewPercentage * ratios.get(i));
        } else {
            // Linear case: 250 / 1000 × 400 × 1.2 × 1 = 120; for inflated views, parallaxRatio
            // already includes scaleFactor.
            offset = (currentPoint / parentHeight * maxOffset) * parallaxRatio * (float) scaleFactor;
        }

        // A positive ratio shifts the image up by half the range so that the movement is centred:
        // offset 120 and maxOffset 400 give 60 − 200 = −140.
        if (parallaxRatio > 0) {
            applyTranslation(offset / 2 - maxOffset / 2, scale);
        } else {
            applyTranslation(offset / 2, scale);
        }
    }

    private float computeScale() {
        // Works on the content box (size minus padding) and the drawable's intrinsic size, so the
        // result follows the current view size each time it is called.
        int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int vheight = getHeight() - getPaddingTop() - getPaddingBottom();
        int fwidth = getDrawable().getIntrinsicWidth();
        int fheight = getDrawable().getIntrinsicHeight();

        if (fixedHeight <= 0) {
            // Height plus extra height over the drawable height: (600 + 200) / 500 gives 1.6.
            // Because this is float division, an intrinsic height of 0 yields Infinity or NaN
            // instead of an exception.
            scale = (vheight + extraHeight) / (float) fheight;
            if (fitWidth) {
                // fitWidth only ever enlarges the scale: a scaled width of 600 × 1.6 = 960 is less
                // than 1080, so scale becomes 1080 / 600 = 1.8.
                if (vwidth - fwidth * scale > 0) {
                    scale = (float) (vwidth / (double) fwidth);
                }
            }
        } else {
            scale = (float) (fixedHeight / (float) fheight);
        }
        if (alignRight || centerHorizontally) {
            overflowX = vwidth - fwidth * scale;
        }
        // Always refreshed; when no alignment flag is set, this is the value that centres the
        // image horizontally.
        centerOffsetX = (vwidth - fwidth * scale) / 2;
        return scale;
    }

    private void applyTranslation(float offset, float scale) {

        Matrix matrix = getImageMatrix();

        // setScale replaces the whole matrix, so the translations read below are then zero. At
        // scale 1 the old matrix is kept and its translation is read so it can be subtracted,
        // which makes the vertical position absolute instead of piling up over calls.
        if (scale != 1.0f) {
            matrix.setScale(scale, scale);
        }
        float array[] = new float[9];
        matrix.getValues(array);
        float currentTranslationY = array[Matrix.MTRANS_Y];
        float currentTranslationX = array[Matrix.MTRANS_X];
        // When scale is not 1, the X term below reduces to −leftOffset with centerHorizontally, or
        // to overflowX − leftOffset with alignRight, which wins if both are set. For example, a
        // 1200 px image in a 1080 px view gives −120, lining up the right edges.
        if (centerHorizontally) {
            currentTranslationX = overflowX / 2;
        }
        if (alignRight) {
            currentTranslationX = -overflowX / 2;
        }

        float topOffsetCurr = topOffset;
        // limitTop keeps the image top from moving above the view top: a negative vertical shift
        // becomes 0, and topOffset is dropped as well.
        if (limitTop && (offset - currentTranslationY - topOffset) < 0) {
            topOffsetCurr = 0;
            currentTranslationY = 0;
            offset = 0;
        }
        // limitBottom caps the downward shift at the view height minus fixedHeight.
        if (limitBottom && (offset - currentTranslationY - topOffset) > getHeight() - fixedHeight) {
            topOffsetCurr = 0;
            currentTranslationY = 0;
            offset = getHeight() - fixedHeight;
        }

        matrix.postTranslate(centerOffsetX - currentTranslationX - leftOffset,
                             offset - currentTranslationY - topOffsetCurr);

        setImageMatrix(matrix);


        invalidate();
    }
    //endregion

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Runs even when needsUpdate is false, so every size change repositions the image.
        updateParallax();
    }
}
