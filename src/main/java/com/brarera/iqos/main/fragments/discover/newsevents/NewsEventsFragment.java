/*
 * Shows the shared blank layout under the screen name DISCOVER_NEWS_EVENTS. List setup, resume and
 * pause go to a presenter created with this fragment as its view.
 */
package com.brarera.iqos.main.fragments.discover.newsevents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment2;
import com.brarera.store.PMIAPPM05400.R;

@Deprecated
public class NewsEventsFragment extends BaseFragment2 implements NewsEventsView {
    NewsEventsPresenter presenter = new NewsEventsPresenterImpl(this);

    public NewsEventsFragment() {
        screenName = "DISCOVER_NEWS_EVENTS";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on every call. No arguments are read and no background is set,
        // unlike BlankFragment.
        return inflater.inflate(R.layout.blank, container, false);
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
