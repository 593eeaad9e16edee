/*
 * Hosts the progress-bar overlay. It inflates a layout with a window view and top and bottom
 * background views, exposes them through ProfilingView, and passes the button click to
 * ProgressBarPresenter. onViewCreated fades in the three texts over 500 ms, the first from a
 * vertical offset of -47 and the other two from 47, then attaches the presenter, which sizes and
 * animates the backgrounds.
 */
package com.brarera.iqos.main.fragments.profiling.progress;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.iqos.main.fragments.profiling.ProfilingPresenter;
import com.brarera.iqos.main.fragments.profiling.ProfilingView;
import com.brarera.store.PMIAPPM05400.R;

public class ProgressBarFragment extends ActivityStateFragment implements ProfilingView {

    /**
     * Holds this fragment as its view and reads the cached views through the getters below.
     */
    ProfilingPresenter presenter = new ProgressBarPresenter(this);
    private View windowView;
    private View topBackgroundView;
    private View bottomBackgroundView;

    public ProgressBarFragment() {
        screenName = "PROFILING_PROGRESS_BAR";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profiling_progress_bar, container, false);

        windowView = view.findViewById(R.id.window);
        topBackgroundView = view.findViewById(R.id.background_top);
        bottomBackgroundView = view.findViewById(R.id.background_bottom);

        view.findViewById(R.id.button).setOnClickListener(v -> presenter.onButtonClicked());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Offsets are scaled by density, so at density 3 each text starts 141 px away from its
        // place.
        float scale = ConfigurationManager.getInstance().getDensity();

        new ViewAnimator().translateFrom(0, -47 * scale, 0).fade(0f, 1f)
                .setDuration(500)
                .play(view.findViewById(R.id.text1));

        new ViewAnimator().translateFrom(0, 47 * scale, 0).fade(0f, 1f)
                .setDuration(500)
                .play(view.findViewById(R.id.text2), view.findViewById(R.id.text3));

        // Attached last, after onCreateView has cached the views, because attach calls
        // initPosition at once, which reads them.
        presenter.attach();
    }

    @Override
    public View getWindowView() {
        return windowView;
    }

    @Override
    public View getTopBackgroundView() {
        return topBackgroundView;
    }

    @Override
    public View getBottomBackgroundView() {
        return bottomBackgroundView;
    }

    @Override
    public FragmentTransaction prepareTransaction(FragmentTransaction transaction) {
        return transaction;
    }
}
