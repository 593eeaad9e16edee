/*
 * Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu of the SlidingMenu library, which no registry
 * here serves: a layout that takes over an activity's content and keeps a menu on its left and a secondary
 * menu on its right behind it. Showing a menu moves the content aside by the menu's width; a horizontal swipe
 * on the content opens the menu on the side it is swiped from (when the touch mode allows it), and a swipe or
 * a tap on the moved content shows the content again. Moves happen at once, without animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** attachToActivity: slide the activity's content view (below the action bar). */
    public static final int SLIDING_CONTENT = 1;

    /** setMode: a menu on the left and a secondary menu on the right. */
    public static final int LEFT_RIGHT = 2;

    /** setTouchModeAbove: a swipe anywhere on the content opens a menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** setTouchModeAbove: swipes open no menu. */
    public static final int TOUCHMODE_NONE = 2;

    private static final int LEFT = 0;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final int touchSlop;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private int behindWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private View content;
    private View menu;
    private View secondaryMenu;
    private View showing;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;

    private float downX;
    private float downY;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Puts this layout in the activity in place of its content view, which becomes the sliding content. */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (slideStyle != SLIDING_CONTENT) {
            throw new IllegalArgumentException("slideStyle must be SLIDING_CONTENT");
        }
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View activityContent = contentParent.getChildAt(0);
        if (activityContent != null) {
            contentParent.removeView(activityContent);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (activityContent != null) {
            content = activityContent;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** LEFT_RIGHT lets the secondary (right) menu open too; by default only the left one opens. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        if (touchMode != TOUCHMODE_FULLSCREEN && touchMode != TOUCHMODE_NONE) {
            throw new IllegalStateException("TouchMode must be set to either TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE.");
        }
        touchModeAbove = touchMode;
    }

    /** The left menu, inflated from a layout. */
    public void setMenu(int layoutResId) {
        menu = replaceMenu(menu, LayoutInflater.from(getContext()).inflate(layoutResId, null), Gravity.LEFT);
    }

    /** The right menu, inflated from a layout. */
    public void setSecondaryMenu(int layoutResId) {
        secondaryMenu = replaceMenu(secondaryMenu, LayoutInflater.from(getContext()).inflate(layoutResId, null), Gravity.RIGHT);
    }

    private View replaceMenu(View old, View view, int gravity) {
        if (old != null) {
            if (showing == old) {
                showContent();
            }
            removeView(old);
        }
        view.setVisibility(View.INVISIBLE);
        // Menus lie below the content, which is the last child.
        addView(view, 0, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    /** Width of the menus, and so how far the content moves aside to show one. */
    public void setBehindWidth(int width) {
        behindWidth = width;
        for (View view : new View[]{menu, secondaryMenu}) {
            if (view != null) {
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                params.width = width;
                view.setLayoutParams(params);
            }
        }
        if (showing != null) {
            content.setTranslationX(showing == menu ? width : -width);
        }
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    /** Shows the left menu. */
    public void showMenu() {
        show(menu);
    }

    /** Shows the right menu (only in LEFT_RIGHT mode). */
    public void showSecondaryMenu() {
        if (mode == LEFT_RIGHT) {
            show(secondaryMenu);
        }
    }

    private void show(View target) {
        if (target == null || target == showing || content == null) {
            return;
        }
        if (showing != null) {
            showing.setVisibility(View.INVISIBLE);
        }
        target.setVisibility(View.VISIBLE);
        showing = target;
        content.setTranslationX(target == menu ? menuWidth(target) : -menuWidth(target));
        if (openedListener != null) {
            openedListener.onOpened();
        }
    }

    private int menuWidth(View target) {
        return behindWidth >= 0 ? behindWidth : (target.getWidth() > 0 ? target.getWidth() : getWidth());
    }

    /** Hides the menu shown, if any, and brings the content back. */
    public void showContent() {
        if (showing == null) {
            return;
        }
        showing.setVisibility(View.INVISIBLE);
        showing = null;
        content.setTranslationX(0);
        if (closedListener != null) {
            closedListener.onClosed();
        }
    }

    /** Whether a menu (left or right) is shown. */
    public boolean isMenuShowing() {
        return showing != null;
    }

    /** Whether the right menu is shown. */
    public boolean isSecondaryMenuShowing() {
        return showing != null && showing == secondaryMenu;
    }

    // ---------------------------------------------------------------- touch

    private boolean onContent(MotionEvent event) {
        if (content == null) {
            return false;
        }
        float x = event.getX() - content.getTranslationX();
        return x >= content.getLeft() && x < content.getRight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                // While a menu is shown, the content only takes touches that bring it back.
                return showing != null && onContent(event);
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if ((showing != null || touchModeAbove == TOUCHMODE_FULLSCREEN)
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return showing != null || touchModeAbove == TOUCHMODE_FULLSCREEN;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (!dragging) {
                    // A tap on the moved content brings it back.
                    if (showing != null) {
                        showContent();
                    }
                } else if (showing != null) {
                    // Swiping the content back towards its place closes the menu.
                    if ((showing == menu && dx < 0) || (showing == secondaryMenu && dx > 0)) {
                        showContent();
                    }
                } else if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
                    if (dx > 0) {
                        showMenu();
                    } else {
                        showSecondaryMenu();
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
