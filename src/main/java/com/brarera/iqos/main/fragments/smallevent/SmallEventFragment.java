/*
 * Shows a small event card as a fragment. It inflates the small_event layout and keeps the title,
 * subtitle, description and learn-more views. An event presenter, created with this fragment as
 * its view, then fills them through the getters. The presenter is started from onCreateView once
 * all four fields are assigned.
 */
package com.brarera.iqos.main.fragments.smallevent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

@Deprecated
public class SmallEventFragment extends BaseFragment implements EventView {
    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ConfigurableTextView descriptionView;
    private ConfigurableButton learnMoreButton;
    private EventPresenter presenter = new EventPresenterImpl(this);

    public SmallEventFragment() {
        screenName = "EVENT_SMALL";
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.small_event, container, false);
        titleView = (ConfigurableTextView) view.findViewById(R.id.title);
        subtitleView = (ConfigurableTextView) view.findViewById(R.id.subtitle);
        descriptionView = (ConfigurableTextView) view.findViewById(R.id.description);
        learnMoreButton = (ConfigurableButton) view.findViewById(R.id.learn_more_button);
        // onCreate runs only after the four lookups, because the presenter reads the views through
        // the getters and would get null any earlier. Each onCreateView call replaces the fields
        // and starts the presenter again.
        presenter.onCreate();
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
