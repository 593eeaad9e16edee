/*
 * ViewPager with swiping off until setScrollable(true). While it is off, the pager neither handles
 * nor intercepts touches, so touches reach the pages and pages can still be changed in code.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SimpleViewPager extends ViewPager {

    public SimpleViewPager(final Context context) {
        super(context);
    }

    public SimpleViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Defaults to false, so a new pager ignores swipes.
     */
    boolean scrollable;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollable && super.onInterceptTouchEvent(event);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
