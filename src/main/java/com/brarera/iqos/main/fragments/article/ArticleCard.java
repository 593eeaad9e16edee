/*
 * Shows an article tile: it inflates the article layout, keeps its title, subtitle, description
 * and button views, and hands them to an ArticlePresenter through the getters. bind passes the
 * configuration to the base class and then asks the presenter to load, so the views must already
 * be found by then. setOnClickAction likewise needs the button in place.
 */
package com.brarera.iqos.main.fragments.article;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.tiles.base.BaseTileView;
import com.brarera.store.PMIAPPM05400.R;

public class ArticleCard extends BaseTileView implements ArticleView {

    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ConfigurableTextView descriptionView;
    private ConfigurableButton learnMoreButton;
    /**
     * Created with this card as its view, so the presenter reaches the four widgets only through
     * the getters below.
     */
    private Presenter presenter = new ArticlePresenter(this);

    protected ArticleCard(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    public ArticleCard(Activity activity, ViewGroup viewGroup, Bundle configuration) {
        super(activity, viewGroup, configuration);
    }

    @Override
    protected View createView() {
        final LayoutInflater inflater = activity.getLayoutInflater();
        // Inflating against group with attachToRoot false gives the root layout parameters from
        // that parent without adding the view to it.
        return inflater.inflate(R.layout.article, group, false);
    }

    @Override
    protected void findViews() {
        titleView = (ConfigurableTextView) rootView.findViewById(R.id.title);
        subtitleView = (ConfigurableTextView) rootView.findViewById(R.id.subtitle);
        descriptionView = (ConfigurableTextView) rootView.findViewById(R.id.description);
        learnMoreButton = (ConfigurableButton) rootView.findViewById(R.id.learn_more_button);
    }

    @Override
    public void bind(final Bundle configuration) {
        super.bind(configuration);
        presenter.load();
    }

    @Override
    public void setOnClickAction(Runnable runnable) {
        // The runnable is wrapped in a click listener on the button, replacing any earlier
        // listener; learnMoreButton must be non-null, so call this only after findViews has run.
        learnMoreButton.setOnClickListener(view -> runnable.run());
    }

    @Override
    protected String getAnalyticsName() {
        return "ARTICLE";
    }

    @Override
    public String getDisplayName() {
        return "ARTICLE";
    }

    @Override
    public ConfigurableTextView getTitleView() {
        return titleView;
    }

    @Override
    public ConfigurableTextView getSubtitleView() {
        return subtitleView;
    }

    @Override
    public ConfigurableTextView getDescriptionView() {
        return descriptionView;
    }

    @Override
    public ConfigurableButton getLearnMoreButton() {
        return learnMoreButton;
    }
}
