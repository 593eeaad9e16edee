/*
 * Shows a small card from the small_card layout and passes its title, subtitle, description and
 * button to a SmallCardPresenterImpl through the getters. The widgets are looked up while the view
 * is created, so they are ready before bind triggers the presenter's load. setOnClickAction does
 * nothing, so click actions handed to this card are dropped.
 */
package com.brarera.iqos.main.fragments.smallcard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.tiles.base.BaseTileView;
import com.brarera.store.PMIAPPM05400.R;

public class SmallCard extends BaseTileView implements SmallCardView {

    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ConfigurableTextView descriptionView;
    private ConfigurableButton learnMoreButton;
    /**
     * Built with this card as its view; it reads the widgets only through the getters below.
     */
    private SmallCardPresenter presenter = new SmallCardPresenterImpl(this);

    protected SmallCard(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    public SmallCard(Activity activity, ViewGroup viewGroup, Bundle configuration) {
        super(activity, viewGroup, configuration);
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View contentView = inflater.inflate(R.layout.small_card, group, false);

        // Lookup happens here rather than in findViews, tying the fields to each newly inflated
        // view.
        titleView = (ConfigurableTextView) contentView.findViewById(R.id.title);
        subtitleView = (ConfigurableTextView) contentView.findViewById(R.id.subtitle);
        descriptionView = (ConfigurableTextView) contentView.findViewById(R.id.description);
        // The button id comes from the com.google.android.gms R class, unlike the other three ids,
        // which come from the app's own R.
        learnMoreButton = (ConfigurableButton) contentView.findViewById(com.google.android.gms.R.id.button);

        return contentView;
    }

    @Override
    protected void findViews() {
        // Views are looked up in createView()
    }

    @Override
    public void bind(Bundle configuration) {
        super.bind(configuration);
        // Base binding runs first, then the presenter fills the widgets found in createView.
        presenter.load();
    }

    @Override
    public void setOnClickAction(Runnable runnable) {

    }

    @Override
    protected String getAnalyticsName() {
        return "CARD";
    }

    @Override
    public String getDisplayName() {
        return "CARD";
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
