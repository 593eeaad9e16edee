/*
 * Hosts the daily history list: it inflates the layout, builds a horizontal layout manager, and
 * hands the list, the manager and the empty view to a presenter through getters. Lifecycle
 * callbacks drive the presenter: start once the view exists, resume and pause with the fragment,
 * and stop on view teardown or an explicit release.
 */
package com.brarera.iqos.main.fragments.history;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class HistoryFragment extends BaseFragment implements HistoryView {
    /**
     * Created together with the fragment, so the presenter exists before any view does; its
     * getters return null until onCreateView has run.
     */
    private HistoryPresenterContract presenter = new HistoryPresenter(this);
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View emptyView;

    public HistoryFragment() {
        // The presenter uses this name to look up its configuration section.
        screenName = "HEAT_STICK_TRACKER_HISTORY";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smoke_history, container, false);

        boolean rtl = ConfigurationManager.isRightToLeft(getActivity());

        recyclerView = (RecyclerView) view.findViewById(R.id.history_list);
        layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, rtl);

        emptyView = view.findViewById(R.id.no_history_view);

        // Rotated to match the item views, which the adapter also turns 180 degrees in
        // right-to-left mode.
        if (rtl) {
            emptyView.setRotation(180);
        }

        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started here so that the recycler view, layout manager and empty view are all assigned
        // before the presenter reads them.
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    public void release() {
        presenter.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.stop();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public View getEmptyView() {
        return emptyView;
    }

    public void refresh() {
        presenter.refresh();
    }

}
