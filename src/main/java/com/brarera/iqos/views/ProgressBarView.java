/*
 * A progress bar with a fixed height taken from resources. It is drawn as a filled background
 * line, an outline rectangle, and a track line covering the progress fraction of the width. The
 * paints start as a white fill with a black track and border; setUpColors replaces these from a
 * configuration map or hides the view. setProgress only stores the value, so it requests no
 * redraw.
 */
package com.brarera.iqos.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.store.PMIAPPM05400.R;

import java.util.Map;

public class ProgressBarView extends View {
    private static final String LOG_TAG = ProgressBarView.class.getSimpleName();
    /**
     * Width and height are cached from onSizeChanged for use in onDraw.
     */
    private int width;
    private int height;
    private Paint fillPaint;
    private Paint borderPaint;
    private Paint trackPaint;
    private float progress;
    private float barHeight;
    private float borderStrokeWidth;

    public ProgressBarView(Context context) {
        super(context);
        initPaints();
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @TargetApi(21)
    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY MeasureSpec with the bar height is passed, so the
        // bar height does not depend on the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)barHeight, MeasureSpec.EXACTLY));
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The border copies only the anti-alias flag, because it is created before the fill gets
        // its style and stroke width.
        borderPaint = new Paint(fillPaint);

        fillPaint.setStyle(Paint.Style.FILL);

        barHeight = getContext().getResources().getDimension(R.dimen.progress_bar_height);
        fillPaint.setStrokeWidth(barHeight);
        // The track is copied after the stroke width is set, so its line is as thick as the bar.
        trackPaint = new Paint(fillPaint);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderStrokeWidth = getContext().getResources().getDimension(R.dimen.progress_bar_border_stroke);
        borderPaint.setStrokeWidth(borderStrokeWidth);

        fillPaint.setColor(Color.WHITE);
        trackPaint.setColor(Color.BLACK);
        borderPaint.setColor(Color.BLACK);
    }

    public void setUpColors(Map config) {
        if(ConfigurationManager.getInstance().isVisible(config)) {
            // Both values are cast to String. An unparseable colour makes parseColor throw
            // IllegalArgumentException out of this method.
            String tintColor = (String) config.get("tint_color");
            if (tintColor != null) {
                int color = Color.parseColor(tintColor);
                fillPaint.setColor(color);
            } else {
                FileLogger.logError(LOG_TAG, "Tint color is missing");
            }

            String trackColor = ((String) config.get("track_color"));
            if (trackColor != null) {
                int color = Color.parseColor(trackColor);
                trackPaint.setColor(color);
                // The track and the border share the configured track colour.
                borderPaint.setColor(color);
            } else {

                FileLogger.logError(LOG_TAG, "Track color is missing");
            }
        } else {
            setVisibility(GONE);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is barHeight thick and centred on the middle row, so this line fills the bar
        // vertically.
        canvas.drawLine(0, height / 2, width, height / 2, fillPaint);
        // The rectangle is inset by half the border stroke so that the stroke stays inside the
        // view. With width 300, stroke 2 and bar and view height 12, it spans x 1 to 299 and y 0
        // to 12.
        canvas.drawRect(borderStrokeWidth / 2, (height - barHeight) / 2, width - borderStrokeWidth / 2, (height + barHeight) / 2, borderPaint);
        if (progress > 0) {
            // Example: progress 0.25 on width 300 ends the track at x 75; the fraction is not
            // clamped to the view.
            canvas.drawLine(0, height / 2, progress * width, height / 2, trackPaint);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setProgress(float count, float maxCount) {
        setProgress(count / maxCount);
    }
}
