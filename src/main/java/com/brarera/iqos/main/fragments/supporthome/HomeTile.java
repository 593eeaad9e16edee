/*
 * Renders one category tile on the support home list. createView inflates the tile layout and
 * keeps its background, icon and description views. bind passes the bundle to the base class and
 * then asks the presenter to fill those views from the bundle's config map. The presenter is
 * created in the constructor, so it already exists when bind is first called.
 */
package com.brarera.iqos.main.fragments.supporthome;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.tiles.base.BaseTileView;
import com.brarera.store.PMIAPPM05400.R;

public class HomeTile extends BaseTileView implements HomeTileView {

    private ConfigurableImageView icon;
    private ConfigurableImageView background;
    private ConfigurableTextView description;

    HomeTileActions presenter;

    protected HomeTile(Activity activity, ViewGroup container) {
        super(activity, container);
        presenter = new HomeTilePresenter(this);
    }

    @Override
    protected View createView() {
        View rootView = activity.getLayoutInflater().inflate(R.layout.support_home_tile, group, false);
        background = rootView.findViewById(R.id.tile_background);
        icon = rootView.findViewById(R.id.tile_icon);
        description = rootView.findViewById(R.id.tile_icon_description);
        return rootView;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected String getAnalyticsName() {
        // Returns null, so the tile reports no analytics name.
        return null;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public void bind(Bundle data) {
        // The presenter reads the tile data back through getArguments, so the base bind runs
        // before it.
        super.bind(data);
        presenter.bindTile();
    }

    /**
     * Ignores the runnable; taps are handled by the click listener that the presenter sets on the
     * background.
     */
    @Override
    public void setOnClickAction(Runnable runnable) {

    }

    @Override
    public ConfigurableImageView getBackground() {
        return background;
    }

    @Override
    public ConfigurableImageView getIcon() {
        return icon;
    }

    @Override
    public ConfigurableTextView getDescription() {
        return description;
    }
}
