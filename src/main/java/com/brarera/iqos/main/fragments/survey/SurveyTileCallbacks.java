/*
 * Gives the tile presenter the view it styles and the activity used for actions.
 */
package com.brarera.iqos.main.fragments.survey;

import android.app.Activity;
import android.view.View;

/**
 * View of the survey tile.
 */
public interface SurveyTileCallbacks {

    View getContentView();

    Activity getActivity();
}
