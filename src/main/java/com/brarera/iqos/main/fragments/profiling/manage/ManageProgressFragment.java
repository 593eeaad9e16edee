/*
 * Hosts the manage-progress overlay. It inflates a layout with a window view and top and bottom
 * background views, exposes them through ProfilingView, and passes the button click to
 * ManageProgressPresenter. The presenter is attached in onViewCreated, after onCreateView has
 * cached the three views, because attaching sizes and animates them at once.
 */
package com.brarera.iqos.main.fragments.profiling.manage;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.iqos.main.fragments.profiling.ProfilingPresenter;
import com.brarera.iqos.main.fragments.profiling.ProfilingView;
import com.brarera.store.PMIAPPM05400.R;

public class ManageProgressFragment extends ActivityStateFragment implements ProfilingView {

    /**
     * Holds this fragment as its view and reads the cached views through the getters below.
     */
    ProfilingPresenter presenter = new ManageProgressPresenter(this);

    private View windowView;
    private View topBackgroundView;
    private View bottomBackgroundView;

    public ManageProgressFragment() {
        screenName = "PROFILING_MANAGE_PROGRESS";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profiling_manage_progress, container, false);

        windowView = view.findViewById(R.id.window);
        topBackgroundView = view.findViewById(R.id.background_top);
        bottomBackgroundView = view.findViewById(R.id.background_bottom);

        view.findViewById(R.id.button).setOnClickListener(v -> presenter.onButtonClicked());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come after the views are cached in onCreateView, since attach calls initPosition,
        // which reads the backgrounds and window through the getters.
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
