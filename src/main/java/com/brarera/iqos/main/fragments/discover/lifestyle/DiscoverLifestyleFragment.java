/*
 * Shows a lifestyle list. It inflates the layout and keeps its ParallaxRecyclerView, which the
 * presenter reaches through getLifestyleList. Resume and pause go to that presenter.
 */
package com.brarera.iqos.main.fragments.discover.lifestyle;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment2;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxRecyclerView;
import com.brarera.store.PMIAPPM05400.R;

@Deprecated
public class DiscoverLifestyleFragment extends BaseFragment2 implements LifestyleView {
    LifestylePresenterContract presenter = new LifestylePresenter(this);
    private View rootView;
    private ParallaxRecyclerView lifestyleList;

    public DiscoverLifestyleFragment() {
        screenName = "DISCOVER_LIFESTYLE";
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call inflates a new view and replaces both fields, so nothing is cached between
        // calls.
        rootView = layoutInflater.inflate(R.layout.discover_lifestyle, container, false);
        lifestyleList = (ParallaxRecyclerView) rootView.findViewById(R.id.lifestyle_list);
        // setupList is called here, after lifestyleList is assigned, because the presenter fetches
        // the list through getLifestyleList. Calling it any earlier would hand the presenter null.
        // For this reason onViewCreated only calls super.
        presenter.setupList();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public RecyclerView getLifestyleList() {
        return lifestyleList;
    }
}
