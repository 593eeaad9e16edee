package com.brarera.iqos.main.fragments.survey;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.base.tiles.BaseTileView;
import com.brarera.store.PMIAPPM05400.R;

public class SurveyTileFragment extends BaseTileView implements SurveyTileCallbacks {

    /**
     * Field initializers run only after the BaseTileView constructor returns, so the presenter is
     * still null while that constructor runs.
     */
    SurveyTilePresenter presenter = new SurveyTilePresenterImpl(this);

    protected SurveyTileFragment(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter attaches only after the base onCreate has finished.
        presenter.onAttach();
    }

    @Override
    protected View inflateTile() {
        return activity.getLayoutInflater().inflate(R.layout.survey_single_tile, container, false);
    }

    @Override
    protected void onTileSelected() {

    }

    @Override
    protected String getTileTag() {
        return "SURVEY_TILE";
    }

    @Override
    public String getTitle() {
        return "SURVEY";
    }

    @Override
    public void runOnComplete(Runnable runnable) {

    }
}
