/*
 * On attach, reads the fixed SURVEY_TILE section once and uses that same map for both the
 * background and the tap action.
 */
package com.brarera.iqos.main.fragments.survey;

import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.Map;

/**
 * Shows the survey tile with the background of the SURVEY_TILE config section; a tap runs the
 * section's action (its section_link or url), which opens the survey.
 */
class SurveyTilePresenterImpl implements SurveyTilePresenter {

    private static final String SECTION = "SURVEY_TILE";

    private final SurveyTileCallbacks view;

    SurveyTilePresenterImpl(SurveyTileCallbacks view) {
        this.view = view;
    }

    @Override
    public void onAttach() {
        final Map<String, Object> config = ConfigurationManager.getInstance().getSectionConfig(SECTION);
        // Without the section, the tile keeps its layout look and gets no click listener.
        if (config != null) {
            ConfigurationManager.getInstance().applyViewBackground(view.getContentView(), config, true);
            // The activity is fetched at tap time rather than at attach, so the action uses
            // whatever activity the view has then.
            view.getContentView().setOnClickListener(v -> ConfigurationManager.performAction(config, view.getActivity()));
        }
    }
}
