/*
 * Adjusts how an AppBarLayout reacts to nested scrolls and flings from a list. onNestedPreScroll
 * records whether the latest pre-scroll moved down. onNestedFling, which arrives after those
 * pre-scrolls, uses that flag to correct the sign of the velocity before handing it to the base
 * behavior. Both methods look through a SwipeRefreshLayout to its first child before passing the
 * target on.
 */
package com.brarera.iqos.helpers.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.brarera.store.PMIAPPM05400.R;

public final class FlingBehavior extends AppBarLayout.Behavior {

    private static final int directionFlag = 0x0001;
    /**
     * Set on every pre-scroll and false until the first one, so a downward fling that arrives
     * before any pre-scroll is flipped to upward.
     */
    private boolean lastScrollDown;

    public FlingBehavior() {
    }

    public FlingBehavior(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onNestedFling(final CoordinatorLayout coordinatorLayout, final AppBarLayout child, final View target, final float velocityX, float velocityY, boolean consumed) {

        // Flip the fling direction when it disagrees with the last scroll direction
        if ((velocityY > 0 && !lastScrollDown) || (velocityY < 0 && lastScrollDown)) {
            velocityY = -velocityY;
        }

        View nestedTarget = target;

        if (target instanceof SwipeRefreshLayout && velocityY < 0) {
            nestedTarget = ((SwipeRefreshLayout) target).getChildAt(0);
        }

        if (nestedTarget instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) nestedTarget;
            final int firstPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
            // For an upward fling, the fling is reported as consumed once the first attached child
            // sits beyond adapter position 1. For example, position 3 gives true, while 0 or 1
            // gives false.
            consumed = firstPosition > directionFlag;
        }

        return super.onNestedFling(coordinatorLayout, child, nestedTarget, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child, final View view, final int dx, final int dy, final int[] consumed) {
        View viewToUse = view;

        if (view instanceof SwipeRefreshLayout)
            viewToUse = ((SwipeRefreshLayout) view).getChildAt(0);

        // The scroll target handed to the base behavior is the view with id home_list inside the
        // target, or inside the refresh layout's first child.
        viewToUse = viewToUse.findViewById(R.id.home_list);
        super.onNestedPreScroll(coordinatorLayout, child, viewToUse, dx, dy, consumed);

        lastScrollDown = dy > 0;
    }
}
