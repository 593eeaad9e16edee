package com.brarera.iqos.views.recycler;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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

    protected final RecyclerView recyclerView;
    protected final ScrollEdgeChecker edgeChecker;
    protected boolean scrolling = false;

    /**
     * Chooses an edge checker from the layout manager's orientation. Only linear and staggered
     * grid layout managers are accepted. Any other layout manager, or none at all, throws
     * IllegalArgumentException; callers with a custom layout manager must use a constructor that
     * takes a ScrollEdgeChecker.
     */
    public RecyclerScrollHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        RecyclerView.h layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager
                || layoutManager instanceof StaggeredGridLayoutManager) {
            // The two managers expose orientation through different methods, so each is cast
            // separately. Any value other than 0 gets the vertical checker.
            int orientation = layoutManager instanceof LinearLayoutManager
                    ? ((LinearLayoutManager) layoutManager).j()
                    : ((StaggeredGridLayoutManager) layoutManager).s();
            // orientation 0 is horizontal
            if (orientation == 0) {
                edgeChecker = new HorizontalEdgeChecker();
            } else {
                edgeChecker = new VerticalEdgeChecker();
            }
        } else {
            throw new IllegalArgumentException("Recycler views with custom layout managers " +
                    "are not supported by this adapter out of the box.Try implementing and " +
                    "providing an explicit 'impl' parameter to the other c'tors, or otherwise " +
                    "create a custom adapter subclass of your own.");
        }
    }

    /**
     * Uses the given checker as is and never inspects the layout manager, so any layout manager
     * works here.
     */
    public RecyclerScrollHelper(RecyclerView recyclerView, ScrollEdgeChecker edgeChecker) {
        this.recyclerView = recyclerView;
        this.edgeChecker = edgeChecker;
    }

    public RecyclerScrollHelper(RecyclerView recyclerView, android.support.v7.widget.a.a_2.a_3 callback) {
        this(recyclerView);
        attachCallback(callback);
    }

    public RecyclerScrollHelper(RecyclerView recyclerView,
            ScrollEdgeChecker edgeChecker, android.support.v7.widget.a.a_2.a_3 callback) {
        this(recyclerView, edgeChecker);
        attachCallback(callback);
    }

    /**
     * Wraps the callback so that its state changes also update the scrolling flag, then attaches a
     * new android.support.v7.widget.a.a_2 built on the wrapper to the recycler view. Every call
     * attaches another one, and each writes the same flag.
     */
    protected void attachCallback(android.support.v7.widget.a.a_2.a_3 callback) {
        new android.support.v7.widget.a.a_2(new DelegatingCallback(callback) {
            @Override
            public void b(RecyclerView.w viewHolder, int actionState) {
                // any non-zero action state means a gesture is in progress
                scrolling = actionState != 0;
                // The flag is updated before delegating, so the delegate already sees both edges
                // suppressed if it queries this helper.
                super.b(viewHolder, actionState);
            }
        }).a(recyclerView);
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public boolean isAtStart() {
        // Reports false while a gesture is in progress, whatever the actual scroll position.
        return !scrolling && edgeChecker.isAtStart();
    }

    @Override
    public boolean isAtEnd() {
        return !scrolling && edgeChecker.isAtEnd();
    }

    protected interface ScrollEdgeChecker {
        boolean isAtStart();

        boolean isAtEnd();
    }

    /**
     * At start means the view cannot scroll further toward -1 (left). At end means it cannot
     * scroll further toward +1 (right).
     */
    protected class HorizontalEdgeChecker implements ScrollEdgeChecker {

        @Override
        public boolean isAtStart() {
            return !recyclerView.canScrollHorizontally(-1);
        }

        @Override
        public boolean isAtEnd() {
            return !recyclerView.canScrollHorizontally(1);
        }
    }

    /**
     * Same as the horizontal checker, with -1 meaning up and +1 meaning down.
     */
    protected class VerticalEdgeChecker implements ScrollEdgeChecker {

        @Override
        public boolean isAtStart() {
            return !recyclerView.canScrollVertically(-1);
        }

        @Override
        public boolean isAtEnd() {
            return !recyclerView.canScrollVertically(1);
        }
    }

    /**
     * Forwards every overridden method unchanged to the delegate, so a subclass can override one
     * method and keep the delegate's behaviour by calling super. The delegate must not be null,
     * because every forwarded call dereferences it.
     */
    private static class DelegatingCallback extends android.support.v7.widget.a.a_2.a_3 {

        final android.support.v7.widget.a.a_2.a_3 delegate;

        private DelegatingCallback(android.support.v7.widget.a.a_2.a_3 delegate) {
            this.delegate = delegate;
        }

        @Override
        public int a(RecyclerView recyclerView, RecyclerView.w viewHolder) {
            return delegate.a(recyclerView, viewHolder);
        }

        @Override
        public boolean b(RecyclerView recyclerView, RecyclerView.w viewHolder,
                RecyclerView.w target) {
            return delegate.b(recyclerView, viewHolder, target);
        }

        @Override
        public void a(RecyclerView.w viewHolder, int direction) {
            delegate.a(viewHolder, direction);
        }

        @Override
        public int d(int flags, int layoutDirection) {
            return delegate.d(flags, layoutDirection);
        }

        @Override
        public boolean a(RecyclerView recyclerView, RecyclerView.w viewHolder,
                RecyclerView.w target) {
            return delegate.a(recyclerView, viewHolder, target);
        }

        @Override
        public boolean b() {
            return delegate.b();
        }

        @Override
        public boolean c() {
            return delegate.c();
        }

        @Override
        public int d() {
            return delegate.d();
        }

        @Override
        public float a(RecyclerView.w holder) {
            return delegate.a(holder);
        }

        @Override
        public float b(RecyclerView.w holder) {
            return delegate.b(holder);
        }

        @Override
        public RecyclerView.w a(RecyclerView.w current,
                List<RecyclerView.w> selectionTargets, int curX, int curY) {
            return delegate.a(current, selectionTargets, curX, curY);
        }

        @Override
        public void b(RecyclerView.w viewHolder, int actionState) {
            delegate.b(viewHolder, actionState);
        }

        @Override
        public void a(RecyclerView recyclerView, RecyclerView.w viewHolder,
                int fromPos, RecyclerView.w target, int toPos, int x, int y) {
            delegate.a(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        }

        @Override
        public void e(RecyclerView recyclerView, RecyclerView.w viewHolder) {
            delegate.e(recyclerView, viewHolder);
        }

        @Override
        public void a(Canvas c, RecyclerView recyclerView, RecyclerView.w viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            delegate.a(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void b(Canvas c, RecyclerView recyclerView, RecyclerView.w viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            delegate.b(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public long a(RecyclerView recyclerView, int animationType, float animateDx,
                float animateDy) {
            return delegate.a(recyclerView, animationType, animateDx, animateDy);
        }

        @Override
        public int a(RecyclerView recyclerView, int animationType, int startDx,
                int startDy, long duration) {
            return delegate.a(recyclerView, animationType, startDx, startDy, duration);
        }
    }
}
