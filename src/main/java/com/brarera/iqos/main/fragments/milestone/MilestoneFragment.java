/*
 * Shows a milestone screen with upper, title and description texts and a background image. The
 * presenter fills all of them from the fragment arguments as soon as the views are looked up in
 * onCreateView. The bottom button and long presses on the background are wired through small
 * listener classes that call the package-visible presenter field. The static shouldRefresh flag
 * requests a one-time refresh: the next onResume runs refreshState and then clears the flag. Every
 * resume also tells a GlobalActivity host to show its overlay.
 */
package com.brarera.iqos.main.fragments.milestone;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.store.PMIAPPM05400.R;

public class MilestoneFragment extends ActivityStateFragment implements MilestoneView {

    /**
     * Static, so one flag serves every instance. It is cleared on the next resume, even when no
     * activity is attached and the refresh is skipped.
     */
    public static boolean shouldRefresh = false;

    private ConfigurableTextView upperText;
    private ConfigurableTextView titleText;
    private ConfigurableTextView descriptionText;
    private ConfigurableImageView background;
    private View bottomButton;

    /**
     * Package-private so the listener classes in this package can reach it.
     */
    MilestoneContract presenter = new MilestonePresenter(this);

    public MilestoneFragment() {
        super();
        // The presenter takes its non-pairing path for this name; only the screen name
        // PAIRING_MILESTONE selects the pairing path.
        screenName = "MILESTONE";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.milestone, container, false);

        upperText = (ConfigurableTextView) view.findViewById(R.id.upper_text);
        titleText = (ConfigurableTextView) view.findViewById(R.id.title_text);
        descriptionText = (ConfigurableTextView) view.findViewById(R.id.description_text);
        bottomButton = view.findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(BottomButtonClickListener.create(this));
        background = (ConfigurableImageView) view.findViewById(R.id.milestone_background);
        background.setOnLongClickListener(BackgroundLongClickListener.create(this));

        // Runs after every lookup above because the presenter writes into those views; it also
        // locks back navigation in a GlobalActivity host.
        presenter.bindContent();

        return view;
    }

    @Override
    public ConfigurableTextView getUpperText() {
        return upperText;
    }

    @Override
    public ConfigurableTextView getTitleText() {
        return titleText;
    }

    @Override
    public ConfigurableTextView getDescriptionText() {
        return descriptionText;
    }

    @Override
    public ConfigurableImageView getBackground() {
        return background;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldRefresh) {
            final Activity activity = getActivity();
            if (activity != null) {
                presenter.refreshState(activity);
            }
            shouldRefresh = false;
        }

        final Activity activity = getActivity();
        // refreshState later turns this overlay flag off again.
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setOverlayShown(true);
        }
    }

}
