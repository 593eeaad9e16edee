/*
 * Offers the small video content as a tile rather than a fragment, and implements SmallVideoView
 * so the same SmallVideoPresenter can fill it. createView inflates small_video and looks up the
 * widgets, which leaves findViews with nothing to do. bind then calls the base bind and notifies
 * the presenter. The analytics name matches the fragment's screen name "VIDEO_SMALL", and the
 * display name is "VIDEO".
 */
package com.brarera.iqos.main.fragments.video.small;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.tiles.base.BaseTileView;
import com.brarera.store.PMIAPPM05400.R;

public class SmallVideoPresenterView extends BaseTileView implements SmallVideoView {

    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ConfigurableTextView descriptionView;
    private ConfigurableButton playButton;

    /**
     * Created with this during field initialization, before createView, so it must not read the
     * widgets until bind.
     */
    private SmallVideoPresenterContract presenter = new SmallVideoPresenter(this);

    protected SmallVideoPresenterView(Activity activity, ViewGroup parentGroup) {
        super(activity, parentGroup);
    }

    public SmallVideoPresenterView(Activity activity, ViewGroup parentGroup, Bundle args) {
        super(activity, parentGroup, args);
    }

    @Override
    protected View createView() {
        // The view is not attached to group here; adding it is left to whoever calls
        // createView.
        View view = activity.getLayoutInflater().inflate(R.layout.small_video, group, false);

        titleView       = (ConfigurableTextView) view.findViewById(R.id.title);
        subtitleView    = (ConfigurableTextView) view.findViewById(R.id.subtitle);
        descriptionView = (ConfigurableTextView) view.findViewById(R.id.description);
        playButton      = (ConfigurableButton) view.findViewById(R.id.play_button);

        return view;
    }

    @Override
    protected String getAnalyticsName() {
        return "VIDEO_SMALL";
    }

    /**
     * Empty because createView already does every lookup.
     */
    @Override
    protected void findViews() { }

    /**
     * Expects createView to have run by this point; otherwise the getters hand the presenter null
     * widgets.
     */
    @Override
    public void bind(Bundle savedInstanceState) {
        super.bind(savedInstanceState);

        presenter.onViewReady();
    }

    @Override
    public String getDisplayName() {
        return "VIDEO";
    }

    @Override
    public void setOnClickAction(Runnable runnable) {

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
