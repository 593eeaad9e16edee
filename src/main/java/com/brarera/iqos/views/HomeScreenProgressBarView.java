/*
 * A custom-drawn home screen progress bar whose colours and track gradient come from a
 * configuration section keyed by controlId and section. setUpPaints builds the paints from that
 * map, or hides the view when the map is absent or marked not visible. It reruns on every
 * setProgress, and the gradient is rebuilt on each size change. onDraw paints a background line,
 * then the gradient track once the bar is no longer flagged for later animation, then optional
 * grid lines. startAnimation fades the track and border in by raising their alpha on each delayed
 * redraw.
 */
package com.brarera.iqos.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.media.ImageEffects;
import com.brarera.store.PMIAPPM05400.R;

import java.util.HashMap;
import java.util.Map;

public class HomeScreenProgressBarView extends View implements ConfigurableControl {
    /**
     * This is the delay between animation frames, and it also sets how many alpha steps fit into
     * the duration.
     */
    private static final int FRAME_DELAY_MS = 40;
    private static final String TAG = HomeScreenProgressBarView.class.getSimpleName();

    private int alpha;
    private int alphaStep;
    private float borderStrokeWidth;
    private Paint backgroundPaint;
    private float barHeight;
    private Paint borderPaint;
    private Paint trackPaint;
    private float progress;
    private Map config;
    private String controlId;
    private String section;
    /**
     * While this is true the track is not drawn; startAnimation clears it.
     */
    private boolean willBeAnimated = true;
    private boolean animationEnded = false;
    private boolean showGrid = true;
    private int duration = 0;

    public void startAnimation(int duration) {
        if(duration > 0) {
            this.duration = duration;
            alpha = 0;
            // Example: duration 1000 gives 1000/40 = 25 and 255/25 = 10 per frame. Alpha reads 0,
            // 10, … 250 and then clamps to 255 on the 27th drawn frame.
            alphaStep = 255 / (duration / FRAME_DELAY_MS);
            willBeAnimated = false;
            invalidate();
        }
    }

    public void setWillBeAnimated(boolean willBeAnimated) {
        this.willBeAnimated = willBeAnimated;
    }

    /**
     * This constructor reads no attributes, so the configuration lookup runs with null controlId
     * and section.
     */
    public HomeScreenProgressBarView(Context context) {
        super(context);
        setUpPaints();
    }

    public HomeScreenProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        setUpPaints();
    }

    public HomeScreenProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        setUpPaints();
    }

    @TargetApi(21)
    public HomeScreenProgressBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs);
        setUpPaints();
    }

    private void setUpPaints() {
        // config is reassigned on each call. A null result leaves config null, which makes
        // onSizeChanged and onDraw skip all work.
        config = ConfigurationManager.getInstance().getSectionMap(getParams());

        if(config != null && ConfigurationManager.getInstance().isVisible(config)) {
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The border paint copies only the anti-alias flag, because it is created before the
            // background paint gets its fill style and colour.
            borderPaint = new Paint(backgroundPaint);

            backgroundPaint.setStyle(Paint.Style.FILL);

            Object bgColor = config.get("background_color");

            if (bgColor instanceof String ) {
                try {
                    int color = Color.parseColor((String) bgColor);
                    backgroundPaint.setColor(color);
                } catch (IllegalArgumentException e) {
                    FileLogger.logError(TAG, "background_color parameter contains wrong value");
                }
            } else {
                FileLogger.logError(TAG, "Background color is missing");
            }

            // getHeight is 0 before the first layout, so the stroke width and gradient size are
            // set again in onSizeChanged.
            barHeight = getHeight();

            backgroundPaint.setStrokeWidth(barHeight);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderStrokeWidth = getContext().getResources().getDimension(R.dimen.progress_bar_border_stroke);
            borderPaint.setStrokeWidth(borderStrokeWidth);

            Object borderColor = config.get("border_color");
            if(borderColor instanceof String) {
                try {
                    int color = Color.parseColor((String) borderColor);
                    borderPaint.setColor(color);
                } catch (IllegalArgumentException e) {
                    FileLogger.logError(TAG, "border_color parameter contains wrong value");
                }
            } else {
                FileLogger.logError(TAG, "Border color is missing");
            }

            Object trackParams = config.get("TRACK_GRADIENT");

            if(trackParams instanceof Map) {
                // The gradient is built for the filled part of the width only: 300 px at progress
                // 0.4 gives 120 px.
                trackPaint = ImageEffects.createGradientPaint((Map) trackParams, getWidth() * progress, getHeight());
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void setUpView() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // backgroundPaint exists whenever config is non-null, because setUpPaints creates both
        // together.
        if(config != null ) {
            Object trackParams = config.get("TRACK_GRADIENT");
            barHeight = getHeight();
            backgroundPaint.setStrokeWidth(barHeight);
            if(trackParams instanceof Map) {
                trackPaint = ImageEffects.createGradientPaint((Map) trackParams, w * progress, h);

            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(config != null) {
            // The stroke width equals the view height, so this one line fills the whole bar behind
            // the track.
            canvas.drawLine(0, canvas.getHeight() / 2, canvas.getWidth(), canvas.getHeight() / 2, backgroundPaint);
            if (duration > 0) {
                // Clamping before the alpha is applied makes the last frame use exactly 255 and
                // stops further redraw scheduling.
                if (alpha >= 255) {
                    alpha = 255;
                    animationEnded = true;
                }
                trackPaint.setAlpha(alpha);
                borderPaint.setAlpha(alpha);
                if (!animationEnded) {
                    alpha += alphaStep;
                    postInvalidateDelayed(FRAME_DELAY_MS);
                }
            }
            // drawPaint covers the whole canvas, so the track's visible extent depends on the
            // gradient paint built in setUpPaints and onSizeChanged.
            if (!willBeAnimated) {
                if (progress > 0) {
                    canvas.drawPaint(trackPaint);
                }
            }
            if (showGrid) {
                // The loop starts at one tenth of the width and steps by a tenth: width 200 draws
                // nine lines at 20, 40, … 180.
                float section = canvas.getWidth() / 10f;
                for (float x = section; x < canvas.getWidth(); x += canvas.getWidth() / 10f) {
                    canvas.drawLine(x, 0, x, canvas.getHeight(), borderPaint);
                }
            }
        }
    }

    /**
     * Rebuilds all paints from the configuration on each call, so the gradient follows the new
     * fraction, then requests a redraw.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        setUpPaints();
        invalidate();
    }

    /**
     * Example: count 3 of maxCount 4 stores 0.75.
     */
    public void setProgress(float count, float maxCount) {
        setProgress(count / maxCount);
    }

    @Override
    public void setReversed(Boolean value) {

    }

    @Override
    public boolean isReversed() {
        return false;
    }

    @Override
    public void setSection(String section) {
        // Only stores the value. Paints already built keep the old section's configuration until
        // setProgress runs again.
        this.section = section;
    }

    @Nullable
    @Override
    public String getSection() {
        return this.section;
    }


    /**
     * Index 0 is controlId, 1 is section, 2 is willBeAnimated and 3 is showGrid; both flags
     * default to true.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeScreenProgressBarView);
        final int count = a.getIndexCount();
        int att;
        for (int i = 0; i < count; i++) {
            att = a.getIndex(i);
            switch (att) {
                case 0:
                    controlId = a.getString(att);
                    break;
                case 1:
                    section = a.getString(att);
                    break;
                case 2:
                    willBeAnimated = a.getBoolean(att, true);
                    break;
                case 3:
                    showGrid = a.getBoolean(att, true);
                    break;
            }
        }
        a.recycle();
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("controlId", controlId);
        params.put("section", section);
        return params;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Setting this to true freezes the fade at its current alpha after the next frame, because
     * onDraw stops incrementing and reposting.
     */
    public void setAnimationEnded(boolean animationEnded) {
        this.animationEnded = animationEnded;
    }
}
