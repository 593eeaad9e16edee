/*
 * Gives content-list tiles a shared lifecycle that subclasses fill in. The root view is built once
 * and returned by both getView and getContentView. Scrolling reaches a tile through
 * updateParallax, which calls the overridable onScrolled.
 */
package com.brarera.iqos.tiles.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.cells.content.ContentCell;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxImageView;

/**
 * Base of the tiles shown in content lists. The constructor creates the tile's view (createView,
 * then findViews); bind hands it a row's data, which getArguments returns afterwards.
 */
public abstract class BaseTileView implements ContentCell {

    protected final Activity activity;
    protected final ViewGroup group;
    protected View rootView;
    /**
     * Holds the construction bundle, which may be null with the two-argument constructor, until
     * bind replaces it.
     */
    private Bundle arguments;

    public BaseTileView(Activity activity, ViewGroup group) {
        this(activity, group, null);
    }

    public BaseTileView(Activity activity, ViewGroup group, Bundle configuration) {
        this.activity = activity;
        this.group = group;
        this.arguments = configuration;
        // These overrides run from the super constructor, before the subclass's own fields are
        // initialised, so createView and findViews may rely only on activity, group and the
        // construction bundle.
        rootView = createView();
        findViews();
    }

    /**
     * Inflates the tile's view, not attached to group.
     */
    protected abstract View createView();

    protected abstract void findViews();

    public abstract void setOnClickAction(Runnable runnable);

    protected abstract String getAnalyticsName();

    public abstract String getDisplayName();

    @Override
    public void bind(Bundle configuration) {
        // The bundle is replaced, not merged, so no values from the previous row remain after a
        // rebind.
        arguments = configuration;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * The same view as getView unless a subclass overrides it.
     */
    public View getContentView() {
        return rootView;
    }

    /**
     * Tiles without parallax images ignore the listener.
     */
    @Override
    public void setParallaxListener(ParallaxImageView.ParallaxListener listener) {
    }

    @Override
    public void updateParallax() {
        // The listener passed to setParallaxListener plays no part here; only onScrolled is
        // called.
        onScrolled();
    }

    /**
     * Called while the list scrolls; tiles with parallax images move them here.
     */
    public void onScrolled() {
    }
}
