/*
 * Fragment form of the article screen, marked deprecated: it inflates the same article layout,
 * takes the same four widgets and drives them with an ArticlePresenter, as the tile version does.
 * Loading happens inside onCreateView, so content is filled each time the fragment's view is
 * created.
 */
package com.brarera.iqos.main.fragments.article;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

@Deprecated
public class LegacyArticleFragment extends BaseFragment implements ArticleView {
    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ConfigurableTextView descriptionView;
    private ConfigurableButton learnMoreButton;

    private Presenter presenter = new ArticlePresenter(this);

    public LegacyArticleFragment() {
        // screenName is inherited from BaseFragment and is set here, before any view exists.
        screenName = "ARTICLE";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.article, container, false);

        this.titleView = (ConfigurableTextView) view.findViewById(R.id.title);
        this.subtitleView = (ConfigurableTextView) view.findViewById(R.id.subtitle);
        this.descriptionView = (ConfigurableTextView) view.findViewById(R.id.description);
        this.learnMoreButton = (ConfigurableButton) view.findViewById(R.id.learn_more_button);

        // load runs only after all four fields are set, so getter calls made from it return the
        // new views rather than null or views from an older inflation.
        presenter.load();

        return view;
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
