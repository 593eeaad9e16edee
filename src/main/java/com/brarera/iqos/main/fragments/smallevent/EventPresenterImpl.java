/*
 * Looks up four controls of one fixed config section and passes each map to the matching view; the
 * button's control is LEARN_MORE_BUTTON.
 */
package com.brarera.iqos.main.fragments.smallevent;

import com.brarera.iqos.helpers.config.ConfigurationManager;

/**
 * Fills the small event views from the controls of the SMALL_EVENT config section.
 */
class EventPresenterImpl implements EventPresenter {

    private static final String SECTION = "SMALL_EVENT";

    private final EventView view;

    EventPresenterImpl(EventView view) {
        this.view = view;
    }

    @Override
    public void onCreate() {
        // Every onCreate call looks the maps up again; nothing is cached between calls.
        ConfigurationManager config = ConfigurationManager.getInstance();
        view.getTitleView().setMap(config.getSectionMapByIds(SECTION, "TITLE"));
        view.getSubtitleView().setMap(config.getSectionMapByIds(SECTION, "SUBTITLE"));
        view.getDescriptionView().setMap(config.getSectionMapByIds(SECTION, "DESCRIPTION"));
        view.getLearnMoreButton().setMap(config.getSectionMapByIds(SECTION, "LEARN_MORE_BUTTON"));
    }
}
