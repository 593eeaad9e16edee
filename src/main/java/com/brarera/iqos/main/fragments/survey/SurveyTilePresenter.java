/*
 * Declares the attach call that sets up the survey tile.
 */
package com.brarera.iqos.main.fragments.survey;

/**
 * Presenter of the survey tile.
 */
public interface SurveyTilePresenter {

    void onAttach();
}
