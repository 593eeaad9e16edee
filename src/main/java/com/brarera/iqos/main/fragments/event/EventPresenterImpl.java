/*
 * Binds each configurable event view to the map found under its id in the view's config section,
 * and leaves the screen through BasePresenter.navigateBack. initialize dereferences every view
 * getter, so each one must return a non-null view when it is called.
 */
package com.brarera.iqos.main.fragments.event;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.config.ConfigurationManager;

/**
 * Fills the event views from the controls of the screen's config section (EVENT unless another
 * config_section is given).
 */
class EventPresenterImpl extends BasePresenter<EventView> implements EventPresenter {

    EventPresenterImpl(EventView view) {
        super(view);
    }

    @Override
    public void initialize() {
        ConfigurationManager config = ConfigurationManager.getInstance();
        // The section name is read once, so all five lookups use the same section. Whatever
        // getSectionMapByIds returns for an id is passed to setMap unchanged.
        String section = getView().getConfigSection();
        getView().getTitleView().setMap(config.getSectionMapByIds(section, "TITLE"));
        getView().getSubtitleView().setMap(config.getSectionMapByIds(section, "SUBTITLE"));
        getView().getLocationView().setMap(config.getSectionMapByIds(section, "LOCATION"));
        getView().getBodyView().setMap(config.getSectionMapByIds(section, "BODY"));
        getView().getRsvpButton().setMap(config.getSectionMapByIds(section, "RSVP_BUTTON"));
    }

    /**
     * Leaves the way the back key does: the activity runs the screen's exit animation.
     */
    @Override
    public void backButtonClicked() {
        navigateBack();
    }
}
