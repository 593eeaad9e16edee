/*
 * Shows the same small event card as a tile instead of a fragment. createView inflates the layout
 * into the tile's group and stores the four views. bind starts the event presenter, and
 * setOnClickAction sends learn-more clicks to a given Runnable. createView must have run before
 * bind or setOnClickAction, because both read the stored views.
 */
package com.brarera.iqos.main.fragments.smallevent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.tiles.base.BaseTileView;
import com.brarera.store.PMIAPPM05400.R;

public class SmallEventView extends BaseTileView implements EventView {
    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ConfigurableTextView descriptionView;
    private ConfigurableButton learnMoreButton;
    private EventPresenter presenter = new EventPresenterImpl(this);

    protected SmallEventView(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    public SmallEventView(Activity activity, ViewGroup container, Bundle savedInstanceState) {
        super(activity, container, savedInstanceState);
    }

    @Override
    protected View createView() {
        // Inflates into group without attaching, so the caller decides where the returned view is
        // placed.
        View view = activity.getLayoutInflater().inflate(R.layout.small_event, group, false);
        titleView = (ConfigurableTextView) view.findViewById(R.id.title);
        subtitleView = (ConfigurableTextView) view.findViewById(R.id.subtitle);
        descriptionView = (ConfigurableTextView) view.findViewById(R.id.description);
        learnMoreButton = (ConfigurableButton) view.findViewById(R.id.learn_more_button);
        return view;
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void bind(Bundle bundle) {
        super.bind(bundle);
        // Runs after super.bind. The presenter reads the views through the getters, which
        // return null until createView has filled them.
        presenter.onCreate();
    }

    @Override
    public void setOnClickAction(Runnable runnable) {
        // This replaces any listener already on the button. The Runnable is captured and run on
        // each click, and a null learnMoreButton here throws a NullPointerException.
        learnMoreButton.setOnClickListener(v -> runnable.run());
    }

    @Override
    protected String getAnalyticsName() {
        // The analytics name matches the fragment's screen name, EVENT_SMALL, while getDisplayName
        // returns the shorter EVENT.
        return "EVENT_SMALL";
    }

    @Override
    public String getDisplayName() {
        return "EVENT";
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
