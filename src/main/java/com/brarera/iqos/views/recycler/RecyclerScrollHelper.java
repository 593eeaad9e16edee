/*
 * Reports whether a RecyclerView is scrolled to its start or end edge, for the ScrollHelper
 * interface. An edge checker asks the view whether it can still scroll in each direction. The
 * checker is either chosen from the layout manager's orientation or supplied by the caller. A
 * given item-touch callback is wrapped in a delegating callback, and its selection-change hook
 * sets a shared scrolling flag. While that flag is set, both edge queries answer false. The
 * wrapper's overridden methods pass straight through to the given callback, so its behaviour is
 * unchanged apart from the flag.
 */
package com.brarera.iqos.views.recycler;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import java.util.List;

/**
 * A ScrollHelper implementation for <code>RecyclerView</code>s that use a linear or staggered
 * grid layout manager.
 * <p>
 * <p>An item touch callback can be attached. It is wrapped so that this class knows whether one
 * of its gestures is in progress; while it is, neither edge is reported.
 */
public class RecyclerScrollHelper implements ScrollHelper {

    /**
     * Also read by the inner edge checkers, which query its scroll ability.
     */
    protected final RecyclerView recyclerView;
    protected final ScrollEdgeChecker edgeChecker;
    /**
     * Written only by the wrapped touch callback, and true while a drag or swipe is active.
     */
    protected boolean scrolling = false;

    public RecyclerScrollHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager
                || layoutManager instanceof StaggeredGridLayoutManager) {
            // Both supported managers report orientation the same way, so one comparison picks the
            // checker.
            int orientation = layoutManager instanceof LinearLayoutManager
                    ? ((LinearLayoutManager) layoutManager).getOrientation()
                    : ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            // orientation 0 is horizontal
            if (orientation == 0) {
                edgeChecker = new HorizontalEdgeChecker();
            } else {
                // Any orientation other than 0 gets the vertical checker.
                edgeChecker = new VerticalEdgeChecker();
            }
        } else {
            // Any other layout manager, including none, since null fails both instanceof checks,
            // is rejected here.
            throw new IllegalArgumentException("Recycler views with custom layout managers " +
                    "are not supported by this adapter out of the box.Try implementing and " +
                    "providing an explicit 'impl' parameter to the other c'tors, or otherwise " +
                    "create a custom adapter subclass of your own.");
        }
    }

    /**
     * The supplied checker is used as given, and the layout manager is not inspected.
     */
    public RecyclerScrollHelper(RecyclerView recyclerView, ScrollEdgeChecker edgeChecker) {
        this.recyclerView = recyclerView;
        this.edgeChecker = edgeChecker;
    }

    public RecyclerScrollHelper(RecyclerView recyclerView, ItemTouchHelper.Callback callback) {
        // Chains to the detecting constructor, so an unsupported layout manager throws before the
        // callback is attached.
        this(recyclerView);
        attachCallback(callback);
    }

    public RecyclerScrollHelper(RecyclerView recyclerView,
            ScrollEdgeChecker edgeChecker, ItemTouchHelper.Callback callback) {
        this(recyclerView, edgeChecker);
        attachCallback(callback);
    }

    /**
     * Wraps the callback so that its state changes also update the scrolling flag, then attaches a
     * new ItemTouchHelper built on the wrapper to the recycler view. Every call
     * attaches another one, and each writes the same flag.
     */
    protected void attachCallback(ItemTouchHelper.Callback callback) {
        new ItemTouchHelper(new DelegatingCallback(callback) {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // any non-zero action state means a gesture is in progress
                scrolling = actionState != 0;
                // The flag is written before the delegate hears the change, so an edge query made
                // from inside the delegate already sees the new state.
                super.onSelectedChanged(viewHolder, actionState);
            }
        }).attachToRecyclerView(recyclerView);
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public boolean isAtStart() {
        // The scrolling check comes first, so the checker is not queried during a gesture.
        return !scrolling && edgeChecker.isAtStart();
    }

    @Override
    public boolean isAtEnd() {
        return !scrolling && edgeChecker.isAtEnd();
    }

    /**
     * Answers the edge questions for one scroll axis. Custom implementations can be passed to the
     * constructors that take one.
     */
    protected interface ScrollEdgeChecker {
        boolean isAtStart();

        boolean isAtEnd();
    }

    /**
     * Non-static so it can read the helper's recyclerView.
     */
    protected class HorizontalEdgeChecker implements ScrollEdgeChecker {

        @Override
        public boolean isAtStart() {
            // A negative direction asks about the start side, so false from canScrollHorizontally
            // means the content is already at its first edge.
            return !recyclerView.canScrollHorizontally(-1);
        }

        @Override
        public boolean isAtEnd() {
            // A positive direction asks about the end side.
            return !recyclerView.canScrollHorizontally(1);
        }
    }

    protected class VerticalEdgeChecker implements ScrollEdgeChecker {

        @Override
        public boolean isAtStart() {
            // Same rule as the horizontal checker, on the vertical axis.
            return !recyclerView.canScrollVertically(-1);
        }

        @Override
        public boolean isAtEnd() {
            return !recyclerView.canScrollVertically(1);
        }
    }

    /**
     * Static, so it holds no reference to the helper. The anonymous subclass in attachCallback is
     * the part that reaches the helper's flag.
     */
    private static class DelegatingCallback extends ItemTouchHelper.Callback {

        /**
         * Each overridden method passes its arguments straight to this callback and returns its
         * result.
         */
        final ItemTouchHelper.Callback delegate;

        private DelegatingCallback(ItemTouchHelper.Callback delegate) {
            this.delegate = delegate;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // These flags decide which drags and swipes ItemTouchHelper allows, and so whether the
            // scrolling flag can become true at all.
            return delegate.getMovementFlags(recyclerView, viewHolder);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                RecyclerView.ViewHolder target) {
            return delegate.onMove(recyclerView, viewHolder, target);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            delegate.onSwiped(viewHolder, direction);
        }

        @Override
        public int convertToAbsoluteDirection(int flags, int layoutDirection) {
            return delegate.convertToAbsoluteDirection(flags, layoutDirection);
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                RecyclerView.ViewHolder target) {
            return delegate.canDropOver(recyclerView, viewHolder, target);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return delegate.isLongPressDragEnabled();
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return delegate.isItemViewSwipeEnabled();
        }

        @Override
        public int getBoundingBoxMargin() {
            return delegate.getBoundingBoxMargin();
        }

        @Override
        public float getSwipeThreshold(RecyclerView.ViewHolder holder) {
            return delegate.getSwipeThreshold(holder);
        }

        @Override
        public float getMoveThreshold(RecyclerView.ViewHolder holder) {
            return delegate.getMoveThreshold(holder);
        }

        @Override
        public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder current,
                List<RecyclerView.ViewHolder> selectionTargets, int curX, int curY) {
            return delegate.chooseDropTarget(current, selectionTargets, curX, curY);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Reached through super from the anonymous subclass, after it has updated the flag.
            delegate.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            delegate.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            delegate.clearView(recyclerView, viewHolder);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            delegate.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            delegate.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx,
                float animateDy) {
            return delegate.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
        }

        @Override
        public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int animationType, int startDx,
                int startDy, long duration) {
            return delegate.interpolateOutOfBoundsScroll(recyclerView, animationType, startDx, startDy, duration);
        }
    }
}
