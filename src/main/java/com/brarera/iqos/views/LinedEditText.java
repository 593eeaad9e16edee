/*
 * An edit text that draws a horizontal rule under each text line and under the empty line slots
 * down to the bottom of the view. After the base setup it reads the rule colour and an optional
 * offset from the control's configuration map. The offset widens the line spacing so the rules sit
 * below the text. setHasErrors switches the rule colour between the normal and error keys.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.brarera.iqos.helpers.config.ConfigurationManager;

public class LinedEditText extends ConfigurableEditText {
    private Rect textBounds = new Rect();
    private Paint linePaint;
    private int lineOffset;

    public LinedEditText(Context context) {
        super(context);
    }

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setUpView() {
        super.setUpView();
        setHasErrors(false);
        Object obj = controlMap.get("horizontal_line_base_offset");
        // Only strings of digits are accepted. For example, "9" gives (int)(9 × 2.2222) = 19 px,
        // added both below each baseline and to the line spacing.
        if(obj instanceof String && ((String) obj).matches("^\\d+$")) {
            lineOffset = (int) (Integer.valueOf((String) obj) * 2.2222f); // scale factor applied to the configured offset
            setLineSpacing(getLineHeight() + lineOffset, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view draws whichever is larger, the text's own line count or the lines that fit the
        // height; height 400 with line height 40 gives at least 10 rules.
        int visibleLinesCount = getHeight() / getLineHeight();
        int linesCount = getLineCount() > visibleLinesCount ? getLineCount() : visibleLinesCount;
        // Starts at the first line's baseline and steps by the line height, which already includes
        // the added spacing.
        int baseline = getLineBounds(0, textBounds);
        for (int i = 0; i < linesCount; i++) {
            canvas.drawLine(textBounds.left, baseline + lineOffset, textBounds.right, baseline + lineOffset, linePaint);

            baseline += getLineHeight();
        }
        // The rules are drawn before the text so that the text paints over them.
        super.onDraw(canvas);
    }

    public void setHasErrors(boolean hasErrors) {
        // A new paint is built on each call, with a stroke width equal to the display density. If
        // the configured colour parses to null, the paint keeps its default colour.
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(ConfigurationManager.getInstance().getDensity());
        String key = hasErrors ? "horizontal_line_error_color" : "horizontal_line_color";
        Integer lineColor = ConfigurationManager.parseColor(controlMap.get(key));
        if(lineColor != null) {
            linePaint.setColor(lineColor);
        }
    }
}
