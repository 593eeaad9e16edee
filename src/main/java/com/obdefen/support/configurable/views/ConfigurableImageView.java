/*
 * An ImageView whose image, optional blur radius and gradient overlay come from a configuration
 * map looked up by section and controlId. The constructors only read attributes; setUpView first
 * runs on the first layout pass that reports a change, unless manual is set, and setSection or
 * setControl clear the cached map and run it again. A "GRADIENT" sub-map becomes a Paint sized to
 * the view times the scale factors; it is rebuilt on size changes and drawn over the image in
 * onDraw. setImageDrawable blurs bitmaps when the map has a positive "radius".
 * setDynamicImageSource loads a given source through ImageLoader or reapplies the configured
 * image.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.annimon.stream.Objects;
import com.obdefen.support.loader.ImageLoader;
import com.obdefen.support.content.source.ContentSource;
import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.configurable.interfaces.KeyedValue;
import com.obdefen.support.image.FadingDrawableTask;
import com.brarera.store.PMIAPPM05400.R;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.media.ImageEffects;

import java.util.HashMap;
import java.util.Map;

public class ConfigurableImageView extends AppCompatImageView implements ConfigurableControl, KeyedValue {
    /**
     * Null when there is no gradient or the view has no size yet; onDraw then skips the overlay.
     */
    Paint gradientPaint;
    private String controlId;
    private String section;
    private boolean synchronous = true;
    private int[] ninePatchData;
    private boolean manual;
    private Map gradientMap, controlMap;
    private boolean gradientInverted;
    /**
     * Makes onLayout call setUpView only once.
     */
    private boolean loaded = false;
    /**
     * When set, setUpView also applies the section's background and padding to the parent view.
     */
    private boolean fillOnce = false;
    /**
     * Multipliers for the width and height passed to the gradient; 1 covers the full view.
     */
    float gradientScaleX = 1.f;
    float gradientScaleY = 1.f;

    private boolean reversed = false;

    /**
     * Kept for blurBitmap in setImageDrawable.
     */
    private Context context;

    public ConfigurableImageView(Context context) {
        super(context);
        this.context = context;
    }

    public ConfigurableImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (!isInEditMode()) readAttributes(context, attrs);
    }

    public ConfigurableImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        if (!isInEditMode()) readAttributes(context, attrs);
    }

    /**
     * Only attributes set in XML are visited; synchronous keeps its field initializer of true when
     * absent.
     */
    protected void readAttributes(final Context context, final AttributeSet attributeSet) {
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ConfigurableImageView);
        final int index = typedArray.getIndexCount();
        for (int i = 0; i < index; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 1:
                    controlId = typedArray.getString(attr);
                    break;
                case 5:
                    section = typedArray.getString(attr);
                    break;
                case 2:
                    manual = typedArray.getBoolean(attr, false);
                    break;
                case 6:
                    synchronous = typedArray.getBoolean(attr, true);
                    break;
                case 3:
                    int ninePatchResource = typedArray.getResourceId(attr, 0);
                    if (ninePatchResource != 0) {
                        ninePatchData = getResources().getIntArray(ninePatchResource);
                    }
                    break;
                case 4:
                    fillOnce = typedArray.getBoolean(attr, false);
                    break;
                case 0:
                    gradientInverted = typedArray.getBoolean(attr, false);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
    }

    public void setDynamicImageSource(ContentSource image) {
        // A non-null source goes to ImageLoader as a FadingDrawableTask; null reapplies the
        // configured image from a fresh lookup rather than the cached controlMap.
        if (image != null) {
            FadingDrawableTask task = new FadingDrawableTask(this, image);
            ImageLoader.getInstance().execute(task);
        } else {
            Map controlMap = ConfigurationManager.getInstance().getSectionMapByIds(section, controlId);
            ConfigurationManager.getInstance().applyImageView(this, controlMap, true);
        }
    }

    
    @Override
    public void setUpView() {
        // With neither a section nor a map, nothing is applied.
        if (section != null || controlMap != null) {
            if (controlMap == null)
                controlMap = ConfigurationManager.getInstance().getSectionMapByIds(section, controlId);
            ConfigurationManager.getInstance().applyImageView(this, controlMap, getParams());

            if (controlMap != null) {
                Object gradientMapOrImagePath = controlMap.get("GRADIENT");
                // Only a Map value builds the gradient; any other value is ignored here.
                if (gradientMapOrImagePath instanceof Map) {
                    gradientMap = (Map) gradientMapOrImagePath;
                    updateGradient();
                }
            }

            if (fillOnce) {
                // The parent's map comes from getSectionMap with the params, a different lookup
                // from the one that gives controlMap.
                Map parentMap = ConfigurationManager.getInstance().getSectionMap(getParams());
                if (parentMap != null) {
                    ConfigurationManager.getInstance().applyBackgroundAndPadding((View) getParent(), parentMap);
                }
            }
        }
    }

    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateGradient();
    }

    private void updateGradient() {
        int w = getWidth();
        int h = getHeight();
        // Width and height are 0 before the first layout, so the paint is cleared and
        // onSizeChanged rebuilds it. Example: a 200x100 view with scale (1, 0.5) gets a gradient
        // sized 200x50.
        if (w > 0 && h > 0 && gradientMap != null) {
            gradientPaint = ImageEffects.createGradientPaint(gradientMap, w * gradientScaleX, h * gradientScaleY);
        } else {
            gradientPaint = null;
        }
    }

    public void setGradientScale(float sx, float sy) {
        gradientScaleX = sx;
        gradientScaleY = sy;
        updateGradient();
        // Needed because changing the paint does not redraw the view by itself.
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Looked up fresh on each call, so a map given through setControlMap does not affect the
        // blur.
        Map controlMap = ConfigurationManager.getInstance().getSectionMapByIds(section, controlId);
        if (controlMap == null) {
            super.setImageDrawable(drawable);
        } else {
            // A "radius" of "8" becomes 8f; a value that is not numeric throws
            // NumberFormatException.
            float radius = controlMap.get("radius") == null ? 0 : Float.parseFloat(controlMap.get("radius").toString());

            // Only bitmap drawables are blurred; any other drawable is passed through unchanged.
            if (drawable instanceof BitmapDrawable && radius > 0) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();

                bitmap = ImageEffects.blurBitmap(context, bitmap, radius);
                super.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
            } else {
                super.setImageDrawable(drawable);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradientPaint != null) {
            if (gradientInverted) {
                // Shifts the gradient down by height*(1-scaleY) so it sits at the bottom; e.g.
                // height 100 and scaleY 0.3 translate it by 70. A scale of 0.001 or less draws
                // nothing.
                if (gradientScaleY > 0.001) {
                    canvas.save();
                    canvas.translate(0, getHeight() * (1.f - gradientScaleY));
                    canvas.drawPaint(gradientPaint);
                    canvas.restore();
                }
            } else {
                canvas.drawPaint(gradientPaint);
            }
        }
    }

    
    @Override
    public void setSection(String section) {
        this.section = section;
        controlMap = null;
        setUpView();
    }

    
    public void setControl(String control) {
        // The same id is a no-op, which avoids a new lookup.
        if (!Objects.equals(controlId, control)) {
            controlId = control;
            controlMap = null;
            setUpView();
        }
    }

    @Nullable
    @Override
    public String getSection() {
        return section;
    }

    
    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("controlId", controlId);
        params.put("section", section);
        params.put("synchronous", Boolean.toString(synchronous));

        return params;
    }

    
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // changed must be true, and loaded limits this to a single setup.
        if (changed && !isInEditMode() && !manual && !loaded) {
            loaded = true;
            setUpView();
        }
    }

    @Override
    public int[] getNinePatchData() {
        return ninePatchData;
    }

    @Override
    public void setNinePatchData(int[] data) {
        ninePatchData = data;
    }

    @Override
    public void setReversed(Boolean reversed) {
        if (reversed != null) this.reversed = reversed;
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    protected boolean isManual() {
        return manual;
    }

    
    /**
     * After this call, onLayout no longer runs setUpView; the caller must call it.
     */
    public void setManual() {
        manual = true;
    }

    
    /**
     * Does not rerun setUpView; the map is used at the next setUpView call, e.g. from onLayout.
     */
    public void setControlMap(Map map) {
        controlMap = map;
    }
}
