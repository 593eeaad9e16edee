/*
 * Once the view is ready, reads four controls of one fixed section and passes each map to the
 * matching view.
 */
package com.brarera.iqos.main.fragments.video.small;

import com.brarera.iqos.helpers.config.ConfigurationManager;

/**
 * Fills the small video views from the controls of the SMALL_VIDEO config section; the play
 * button runs the action its control names.
 */
class SmallVideoPresenter implements SmallVideoPresenterContract {

    private static final String SECTION = "SMALL_VIDEO";

    private final SmallVideoView view;

    SmallVideoPresenter(SmallVideoView view) {
        this.view = view;
    }

    @Override
    public void onViewReady() {
        // Each call looks the maps up again, so nothing from an earlier call is reused.
        ConfigurationManager config = ConfigurationManager.getInstance();
        view.getTitleView().setMap(config.getSectionMapByIds(SECTION, "TITLE"));
        view.getSubtitleView().setMap(config.getSectionMapByIds(SECTION, "SUBTITLE"));
        view.getDescriptionView().setMap(config.getSectionMapByIds(SECTION, "DESCRIPTION"));
        view.getPlayButton().setMap(config.getSectionMapByIds(SECTION, "PLAY_BUTTON"));
    }
}
