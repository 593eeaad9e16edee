/*
 * Displays a ViewPager whose drawing is clipped to a four-sided shape with cut corners, and which
 * runs a timer whose period comes from a config map. Corner cut sizes come from XML attributes,
 * the reversed flag from the parent control or a section config, and the timer period from the map
 * passed to setMap. Touch events, window attachment and setUpViewWithAttributes all restart the
 * timer through startAutoSlide, which always cancels any previous timer first.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.configurable.interfaces.ViewConfigurable;
import com.brarera.store.PMIAPPM05400.R;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ConfigurableViewPager extends ViewPager implements ViewConfigurable {
    private Map<String, String> viewParams;
    private boolean reversed;
    private Timer autoSlideTimer;
    private float topLeftCut;
    private float topRightCut;
    private float bottomLeftCut;
    private float bottomRightCut;
    private Map viewConfig;
    /**
     * Reused on every draw call instead of allocating a new Path per frame.
     */
    private Path clipPath = new Path();

    public ConfigurableViewPager(Context context) {
        super(context);
    }

    public ConfigurableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            setOffscreenPageLimit(2);
        }
    }

    /**
     * Styleable indexes 0 to 3 map to the four corner cuts in pixels; a missing attribute keeps
     * the cut at 0.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                                                      R.styleable.ConfigurableViewPager);
        int count = a.getIndexCount();
        for (int k = 0; k < count; k++) {
            int attr = a.getIndex(k);
            switch (attr) {
                case 0:
                    bottomRightCut = a.getDimension(attr, 0);
                    break;
                case 1:
                    bottomLeftCut = a.getDimension(attr, 0);
                    break;
                case 2:
                    topLeftCut = a.getDimension(attr, 0);
                    break;
                case 3:
                    topRightCut = a.getDimension(attr, 0);
                    break;
            }
        }
        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean superR = super.onTouchEvent(event);
        // A finger down or move stops the timer while the user drags; lifting or cancelling the
        // gesture restarts it with the current config.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                cancelAutoSlide();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startAutoSlide();
                break;
        }
        return superR;
    }

    private void cancelAutoSlide() {
        if (autoSlideTimer != null) {
            autoSlideTimer.cancel();
            autoSlideTimer.purge();
            autoSlideTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts a timer only when none is running, so reattaching does not stack timers.
        if (autoSlideTimer == null) {
            startAutoSlide();
        }
    }

    private void startAutoSlide() {
        cancelAutoSlide();
        // The config value is expected as a Double and truncated to whole seconds, so 2.7 gives a
        // period of 2000 ms; values of 0 or below create a timer but schedule nothing.
        if (viewConfig != null && viewConfig.containsKey("auto_slide")) {
            int seconds = (int) ((Double) viewConfig.get("auto_slide")).doubleValue();
            autoSlideTimer = new Timer();
            if (seconds > 0) {
                autoSlideTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        //If viewPager is not attached to screen anymore, abort
                        if (getHandler() == null) {
                            // A null handler means the view is detached, so the task stops its own
                            // timer.
                            autoSlideTimer.cancel();
                            autoSlideTimer.purge();
                            autoSlideTimer = null;
                        }
                    }
                }, seconds * 1000L, seconds * 1000L);
            }
        }
    }

    @Override
    public void setUpViewWithAttributes(Map<String, String> map) {
        this.viewParams = map;
        // Requires the parent to implement ConfigurableControl; a section entry in the map then
        // replaces the parent's flag with that section's isReversed value.
        this.reversed = ((ConfigurableControl) getParent()).isReversed();
        if (map != null && map.get("section") != null) {
            this.reversed = Boolean.TRUE.equals(ConfigurationManager.getInstance().getSectionConfig(
                    map.get("section")).get("isReversed"));
        }
        startAutoSlide();
    }

    @Override
    public Map<String, String> getViewParams() {
        return this.viewParams;
    }

    @Override
    public void draw(Canvas canvas) {
        //Hardware-accelerated canvases only support clipPath from API 18
        if (!canvas.isHardwareAccelerated() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            clipPath.reset();

            // Points are shifted by getScrollX so the clip follows the currently scrolled page
            // rather than the first one.
            clipPath.moveTo(getScrollX(), topLeftCut);
            clipPath.lineTo(canvas.getWidth() + getScrollX(), topRightCut);
            // When reversed, bottomRightCut applies to the right edge, so with height 200 and a
            // cut of 30 that corner sits at y 170; otherwise the two bottom cuts swap edges.
            if (reversed) {
                clipPath.lineTo(canvas.getWidth() + getScrollX(), canvas.getHeight() - bottomRightCut);
                clipPath.lineTo(getScrollX(), canvas.getHeight() - bottomLeftCut);
            } else {
                clipPath.lineTo(canvas.getWidth() + getScrollX(), canvas.getHeight() - bottomLeftCut);
                clipPath.lineTo(getScrollX(), canvas.getHeight() - bottomRightCut);
            }
            clipPath.lineTo(getScrollX(), topLeftCut);
            clipPath.close();
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
    }

    /**
     * Only stores the config; the new auto_slide value is read at the next startAutoSlide call.
     */
    public void setMap(Map map) {
        this.viewConfig = map;
    }
}
