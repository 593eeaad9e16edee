/*
 * Lays out views added through addView(View) in wrapped rows: each child is measured at its
 * natural size and placed in the current horizontal row. A new row is added below once the running
 * width would go past the width given to setWidth. Only this one-argument addView wraps; views
 * added through the other overloads go straight into the vertical list.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical list of horizontal rows: views added from code fill the current row and start a new
 * one when they would make it wider than the width set.
 */
public class DynamicCloudLayout extends LinearLayout {

    /**
     * Zero until setWidth is called, so every row then holds a single view.
     */
    private int width;
    private LinearLayout currentRow;
    private int currentRowWidth;

    public DynamicCloudLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public DynamicCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The available row width in pixels.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void addView(View child) {
        // Unspecified specs give the child's natural width, which is what the row budget counts;
        // margins are not included in the measured width.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int childWidth = child.getMeasuredWidth();
        // a row always takes its first view, even one wider than the row
        if (currentRow == null || currentRow.getParent() != this
                || (currentRow.getChildCount() > 0 && currentRowWidth + childWidth > width)) {
            // With width 300 and children 120, 120 and 100 wide, the third would make 340, so it
            // starts a second row; a row no longer inside this layout also forces a new one.
            currentRow = new LinearLayout(getContext());
            currentRow.setOrientation(HORIZONTAL);
            // The two-argument addView is not overridden, so the row itself is added directly
            // instead of being wrapped again.
            addView(currentRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            currentRowWidth = 0;
        }
        currentRow.addView(child);
        currentRowWidth += childWidth;
    }
}
