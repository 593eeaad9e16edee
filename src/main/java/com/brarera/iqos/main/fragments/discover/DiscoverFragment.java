/*
 * Hosts the discover screen. It inflates its layout once, sends back-button clicks to a presenter,
 * and passes list setup, resume and pause to that same presenter. allowsBackNavigation returns
 * false, so back navigation is refused here.
 */
package com.brarera.iqos.main.fragments.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment2;
import com.brarera.store.PMIAPPM05400.R;

public class DiscoverFragment extends BaseFragment2 implements DiscoverView {
    DiscoverPresenter presenter = new DiscoverPresenterImpl(this);
    View view;

    public DiscoverFragment() {
        screenName = "DISCOVER";
    }

    @Override
    public boolean allowsBackNavigation() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        // The inflated view is cached in the field, so later onCreateView calls return the same
        // view and the click listener is attached only once. setupList still runs on every
        // onViewCreated.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.discover, container, false);
            view.findViewById(R.id.back_button).setOnClickListener(v -> presenter.onBackClicked());
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.setupList();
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
}
