/*
 * Configures an article's title, subtitle, description and button by handing each view the ARTICLE
 * section map for its control id. load dereferences every view getter, so the widgets must exist
 * when it runs.
 */
package com.brarera.iqos.main.fragments.article;

import com.brarera.iqos.helpers.config.ConfigurationManager;

/**
 * Fills the article views from the controls of the ARTICLE config section.
 */
class ArticlePresenter implements Presenter {

    /**
     * Every control is read from this one section, whether the article is shown as a screen or as
     * a tile.
     */
    private static final String SECTION = "ARTICLE";

    private final ArticleView view;

    ArticlePresenter(ArticleView view) {
        this.view = view;
    }

    @Override
    public void load() {
        ConfigurationManager config = ConfigurationManager.getInstance();
        view.getTitleView().setMap(config.getSectionMapByIds(SECTION, "TITLE"));
        view.getSubtitleView().setMap(config.getSectionMapByIds(SECTION, "SUBTITLE"));
        view.getDescriptionView().setMap(config.getSectionMapByIds(SECTION, "DESCRIPTION"));
        view.getLearnMoreButton().setMap(config.getSectionMapByIds(SECTION, "LEARN_MORE_BUTTON"));
    }
}
