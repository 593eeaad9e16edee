/*
 * Wires the lifestyle RecyclerView to a vertical LinearLayoutManager and a ContentAdapter built
 * from the view's config section, then watches its scrolling. The view must already hold its list
 * when setupList is called, because the list is fetched and stored once. Each scroll step reports
 * to the shared ScrollTracker and records that step's dy. Resume and pause do nothing.
 */
package com.brarera.iqos.main.fragments.discover.lifestyle;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.main.content.adapter.ContentAdapter;
import com.brarera.iqos.main.fragments.common.ScrollTracker;
import com.brarera.store.PMIAPPM05400.R;

@Deprecated
public class LifestylePresenter extends BasePresenter<LifestyleView> implements LifestylePresenterContract {
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private int scrollOffset;

    public LifestylePresenter(LifestyleView view) {
        super(view);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void setupList() {
        recyclerView = getView().getLifestyleList();
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new ContentAdapter(getView().getConfigSection(), getActivity()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This keeps only the latest step's dy, not a running total. It is negative after
                // an upward step and positive after a downward one.
                scrollOffset = dy;
                ScrollTracker.getInstance().onScroll();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, remember whether the list came to rest at its very top
                if (newState == 0) {
                    // Example: if the last step has dy = -12 and the list can no longer scroll up,
                    // the value becomes 0. Any other stop, including one after a downward step,
                    // sets it to -1.
                    if (scrollOffset < 0 && !ViewCompat.canScrollVertically(recyclerView, -1))
                        scrollOffset = 0;
                    else scrollOffset = -1;
                }
            }
        });
    }
}
