/*
 * Reads four controls from one fixed config section and hands each map to its matching view, which
 * renders it.
 */
package com.brarera.iqos.main.fragments.smallcard;

import com.brarera.iqos.helpers.config.ConfigurationManager;

/**
 * Fills the small card from the controls of the SMALL_CARD config section; the button runs the
 * action its control names (e.g. a section_link).
 */
class SmallCardPresenterImpl implements SmallCardPresenter {

    private static final String SECTION = "SMALL_CARD";

    private final SmallCardView view;

    SmallCardPresenterImpl(SmallCardView view) {
        this.view = view;
    }

    @Override
    public void load() {
        ConfigurationManager config = ConfigurationManager.getInstance();
        // There is no null check here: a control missing from config reaches the view's setMap as
        // whatever the lookup returns.
        view.getTitleView().setMap(config.getSectionMapByIds(SECTION, "TITLE"));
        view.getSubtitleView().setMap(config.getSectionMapByIds(SECTION, "SUBTITLE"));
        view.getDescriptionView().setMap(config.getSectionMapByIds(SECTION, "DESCRIPTION"));
        view.getLearnMoreButton().setMap(config.getSectionMapByIds(SECTION, "BUTTON"));
    }
}
