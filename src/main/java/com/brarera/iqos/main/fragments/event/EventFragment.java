/*
 * Shows one event's image, title, subtitle, location, body and RSVP button inside an animated
 * container, and a presenter fills them through the getters. The root view is inflated once and
 * reused, while the child references are looked up again on every onCreateView and the container
 * is set up with the fragment arguments. While the fragment is resumed, the activity's back key
 * runs hideRunnable, which clears itself and plays the container's exit animation; onPause clears
 * the back action as well. The presenter is created and initialized in onViewCreated, after
 * onCreateView has assigned the widgets.
 */
package com.brarera.iqos.main.fragments.event;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdefen.support.configurable.views.AnimationContainerView;
import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.base.EventPresenterContract;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class EventFragment extends BaseFragment implements EventView {

    /**
     * Kept across view recreations and cast to AnimationContainerView, so the event_content layout
     * root must be of that type or the casts fail.
     */
    View rootView;
    private ImageView imageView;
    private View container;
    private View backButton;

    private ConfigurableTextView titleView;
    private ConfigurableTextView subtitleView;
    private ConfigurableTextView locationView;
    private ConfigurableTextView bodyView;
    private ConfigurableButton   rsvpButton;

    /**
     * Null until onViewCreated, so getPresenter returns null before then.
     */
    EventPresenter presenter;

    @Override
    public EventPresenterContract getPresenter() {
        // Returns the presenter stored in the presenter field.
        return presenter;
    }

    public EventFragment() {
        screenName = "EVENT";
    }

    /**
     * A subclass can override this to supply a different EventPresenter.
     */
    public EventPresenter newPresenter() {
        return new EventPresenterImpl(this);
    }

    /**
     * Clearing the back action on pause keeps a later back press from running hideRunnable on a
     * screen that is no longer shown; the cast requires the host to be a GlobalActivity.
     */
    @Override
    public void onPause() {
        ((GlobalActivity) getActivity()).setBackPressAction(null);

        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.event_content, container, false);
        }

        titleView    = (ConfigurableTextView) rootView.findViewById(R.id.title);
        subtitleView = (ConfigurableTextView) rootView.findViewById(R.id.subtitle);
        locationView = (ConfigurableTextView) rootView.findViewById(R.id.location);
        bodyView     = (ConfigurableTextView) rootView.findViewById(R.id.body);
        rsvpButton   = (ConfigurableButton) rootView.findViewById(R.id.rsvp_button);
        imageView    = (ImageView) rootView.findViewById(R.id.image);
        this.container = rootView.findViewById(R.id.container);

        ((AnimationContainerView) rootView).setUpAnimation(this.getArguments());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((GlobalActivity) getActivity()).setBackPressAction(hideRunnable);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Created and initialized before the back button listener is set, and only after
        // onCreateView has filled the fields the presenter reads.
        presenter = newPresenter();
        presenter.initialize();

        backButton = view.findViewById(R.id.back_button);
        // The on-screen back button goes through the presenter, while the system back key runs
        // hideRunnable.
        backButton.setOnClickListener(v -> presenter.backButtonClicked());

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Clears the back action before animating, so a further back press during the exit animation
     * no longer calls this runnable.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            ((GlobalActivity) getActivity()).setBackPressAction(null);

            ((AnimationContainerView) rootView).runExitAnimation();
        }
    };

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public View getContainer() {
        return container;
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
    public ConfigurableTextView getLocationView() {
        return locationView;
    }

    @Override
    public ConfigurableTextView getBodyView() {
        return bodyView;
    }

    @Override
    public ConfigurableButton getRsvpButton() {
        return rsvpButton;
    }
}
