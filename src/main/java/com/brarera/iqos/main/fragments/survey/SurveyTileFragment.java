/*
 * A dashboard tile for a survey. It inflates a single survey layout into the tile container
 * without attaching it, and reports fixed analytics and display names. It forwards binding to a
 * presenter that receives this tile as its callbacks. Finding views and the click action are
 * empty, so the tile has no interactive behaviour of its own.
 */
package com.brarera.iqos.main.fragments.survey;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.tiles.base.BaseTileView;
import com.brarera.store.PMIAPPM05400.R;

public class SurveyTileFragment extends BaseTileView implements SurveyTileCallbacks {

    SurveyTilePresenter presenter = new SurveyTilePresenterImpl(this);

    protected SurveyTileFragment(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    public void bind(Bundle savedInstanceState) {
        super.bind(savedInstanceState);
        // The presenter attaches only after the base bind has finished.
        presenter.onAttach();
    }

    @Override
    protected View createView() {
        return activity.getLayoutInflater().inflate(R.layout.survey_single_tile, group, false);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected String getAnalyticsName() {
        return "SURVEY_TILE";
    }

    @Override
    public String getDisplayName() {
        return "SURVEY";
    }

    @Override
    public void setOnClickAction(Runnable runnable) {

    }
}
