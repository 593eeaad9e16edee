/*
 * Exposes the four configurable widgets of an article so ArticlePresenter can fill them whether
 * the article is shown as a screen or a tile.
 */
package com.brarera.iqos.main.fragments.article;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;

/**
 * View of an article, as a screen or as a tile.
 */
public interface ArticleView {

    ConfigurableTextView getTitleView();

    ConfigurableTextView getSubtitleView();

    ConfigurableTextView getDescriptionView();

    ConfigurableButton getLearnMoreButton();
}
