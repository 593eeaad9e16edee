/*
 * Shows a title, subtitle, description and play button from the small_video layout, and lets its
 * presenter fill them. The presenter is built with the fragment at construction. onViewReady is
 * called at the end of onCreateView, after the four widgets are assigned, because the presenter
 * reads them through the getters. A fresh layout is inflated on every onCreateView, so the fields
 * always point at the newest widgets.
 */
package com.brarera.iqos.main.fragments.video.small;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

@Deprecated
public class SmallVideoFragment extends BaseFragment implements SmallVideoView {
    /**
     * The same presenter class also drives SmallVideoPresenterView, since both implement
     * SmallVideoView.
     */
    SmallVideoPresenterContract presenter = new SmallVideoPresenter(this);

    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ConfigurableTextView descriptionView;
    private ConfigurableButton playButton;

    public SmallVideoFragment() {
        screenName = "VIDEO_SMALL";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.small_video, container, false);

        titleView       = (ConfigurableTextView) view.findViewById(R.id.title);
        subtitleView    = (ConfigurableTextView) view.findViewById(R.id.subtitle);
        descriptionView = (ConfigurableTextView) view.findViewById(R.id.description);
        playButton      = (ConfigurableButton) view.findViewById(R.id.play_button);

        // Must stay after the four lookups, or the presenter would see null widgets.
        presenter.onViewReady();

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
    public ConfigurableButton getPlayButton() {
        return playButton;
    }
}
