/*
 * Satisfies the deprecated news and events contract with empty methods. Only the constructor does
 * work, handing the view to BasePresenter, so every call is safe to make at any time.
 */
package com.brarera.iqos.main.fragments.discover.newsevents;

import com.brarera.iqos.base.BasePresenter;

/**
 * The news and events screen shows the blank layout: it has no list to set up.
 */
@Deprecated
class NewsEventsPresenterImpl extends BasePresenter<NewsEventsView> implements NewsEventsPresenter {

    NewsEventsPresenterImpl(NewsEventsView view) {
        super(view);
    }

    @Override
    public void setupList() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
