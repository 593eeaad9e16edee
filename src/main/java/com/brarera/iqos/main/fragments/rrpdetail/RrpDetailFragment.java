/*
 * Shows a detail screen with title, body texts, a video thumbnail and a related-content area, and
 * hands filling them to an RrpDetailPresenter through the RrpDetailView getters. The root layout
 * is an AnimationContainerView. It is configured from the fragment arguments and runs an exit
 * animation on close. While the fragment is resumed, it registers closeAnimationRunnable as the
 * GlobalActivity back-press action and clears it again on pause. This way back presses go to the
 * exit animation only while this screen is in front.
 */
package com.brarera.iqos.main.fragments.rrpdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.AnimationContainerView;
import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.BaseFragment2;
import com.brarera.store.PMIAPPM05400.R;

public class RrpDetailFragment extends BaseFragment2 implements RrpDetailView {
    private ConfigurableImageView videoThumbnail;
    private ConfigurableTextView bodyText;
    private ConfigurableTextView body2Text;
    private ConfigurableTextView titleText;
    private ConfigurableTextView subtitleText;
    private ConfigurableTextView relatedTitleText;
    private ConfigurableImageView playButton;
    private ConfigurableImageView leftPlayButton;
    private ConfigurableImageView leftThumbnail;
    private ConfigurableTextView relatedLeftTitleText;
    private ConfigurableTextView relatedLeftSubtitleText;
    private ConfigurableImageView rightPlayButton;
    private ConfigurableImageView rightThumbnail;
    private ViewGroup relatedContainer;
    private ConfigurableTextView relatedRightTitleText;
    private ConfigurableTextView relatedRightSubtitleText;

    /**
     * Package-private and kept across view re-creation, so onCreateView inflates the layout only
     * the first time.
     */
    View rootView;

    public RrpDetailFragment() {
        this.screenName = "RRP_DETAIL";
    }

    /**
     * Created together with the fragment; it reads the views only through the getters below, which
     * are null before onCreateView.
     */
    RrpDetailPresenter presenter = new RrpDetailPresenterImpl(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once, but the lookups below run on every call, so the fields are
        // reassigned to the same cached views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rrp_detail, container, false);
        }

        bodyText = rootView.findViewById(R.id.body);
        body2Text = rootView.findViewById(R.id.body_2);
        titleText = rootView.findViewById(R.id.title);
        subtitleText = rootView.findViewById(R.id.subtitle);
        relatedTitleText = rootView.findViewById(R.id.related_content_title);
        videoThumbnail = rootView.findViewById(R.id.video_thumbnail);
        playButton = rootView.findViewById(R.id.play_button);
        leftThumbnail = rootView.findViewById(R.id.left_rel_content_thumbnail);
        leftPlayButton = rootView.findViewById(R.id.left_play_button);
        relatedLeftSubtitleText = rootView.findViewById(R.id.related_content_left_subtitle);
        relatedLeftTitleText = rootView.findViewById(R.id.related_content_left_title);
        relatedRightTitleText = rootView.findViewById(R.id.related_content_right_title);
        relatedRightSubtitleText = rootView.findViewById(R.id.related_content_right_subtitle);
        rightPlayButton = rootView.findViewById(R.id.right_play_button);
        rightThumbnail = rootView.findViewById(R.id.right_rel_content_thumbnail);
        relatedContainer = rootView.findViewById(R.id.related_content_container);

        ((AnimationContainerView) rootView).setUpAnimation(getArguments());

        // Called last, after the animation container is configured and every field is assigned,
        // because the presenter reads all views through the getters.
        presenter.setUpViews();

        return rootView;
    }

    /**
     * Removes the action registered in onResume, so a paused detail screen no longer takes over
     * the activity's back press.
     */
    @Override
    public void onPause() {
        ((GlobalActivity) getActivity()).setBackPressAction(null);

        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The on-screen back button goes through the activity's back handling instead of starting
        // the exit animation itself, so it follows the same path as the system back key.
        getView().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Registering on every resume restores the back action after it was cleared in onPause or by
     * closeAnimationRunnable.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((GlobalActivity) getActivity()).setBackPressAction(closeAnimationRunnable);
    }

    @Override
    public ConfigurableTextView getSubtitleText() {
        return subtitleText;
    }

    @Override
    public ConfigurableTextView getTitleText() {
        return titleText;
    }

    @Override
    public ConfigurableTextView getBodyText() {
        return bodyText;
    }

    @Override
    public ConfigurableTextView getBody2Text() {
        return body2Text;
    }

    @Override
    public ConfigurableTextView getRelatedTitleText() {
        return relatedTitleText;
    }

    @Override
    public ConfigurableTextView getRelatedLeftTitleText() {
        return relatedLeftTitleText;
    }

    @Override
    public ConfigurableTextView getRelatedLeftSubtitleText() {
        return relatedLeftSubtitleText;
    }

    @Override
    public ConfigurableTextView getRelatedRightTitleText() {
        return relatedRightTitleText;
    }

    @Override
    public ConfigurableTextView getRelatedRightSubtitleText() {
        return relatedRightSubtitleText;
    }

    @Override
    public ConfigurableImageView getVideoThumbnail() {
        return videoThumbnail;
    }

    @Override
    public ConfigurableImageView getPlayButton() {
        return playButton;
    }

    @Override
    public ConfigurableImageView getLeftThumbnail() {
        return leftThumbnail;
    }

    @Override
    public ConfigurableImageView getLeftPlayButton() {
        return leftPlayButton;
    }

    @Override
    public ConfigurableImageView getRightPlayButton() {
        return rightPlayButton;
    }

    @Override
    public ConfigurableImageView getRightThumbnail() {
        return rightThumbnail;
    }

    @Override
    public ViewGroup getRelatedContainer() {
        return relatedContainer;
    }

    /**
     * Clears itself as the back-press action before starting the exit animation, so back presses
     * during the animation are no longer sent to this runnable. The casts require a GlobalActivity
     * host and an AnimationContainerView root.
     */
    Runnable closeAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            ((GlobalActivity) getActivity()).setBackPressAction(null);

            ((AnimationContainerView) rootView).runExitAnimation();
        }
    };
}
