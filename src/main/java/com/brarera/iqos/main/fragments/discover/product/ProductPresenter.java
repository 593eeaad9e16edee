/*
 * Fills the product list with a ContentAdapter and logs a ProductViewEvent for each item that
 * becomes completely visible during scrolling. setupList builds the adapter and layout manager and
 * installs a scroll listener that drives trackVisibleItems. onBecomeVisible sets onScreen and
 * turns on the footer, and setupList also turns it on when the flag was already set. The
 * logged-position set and the last-position key carry state from one scroll callback to the next.
 */
package com.brarera.iqos.main.fragments.discover.product;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.main.content.adapter.ContentAdapter;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.ProductViewEvent;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxRecyclerView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class ProductPresenter extends BasePresenter<ProductView> implements ProductPresenterApi {
    private LinearLayoutManager layoutManager;
    private ContentAdapter adapter;
    private boolean onScreen;
    /**
     * Holds the sum of the first and last completely visible positions from the last processed
     * scroll. Starting at -1 means the first valid scroll, whose sum is at least 0, is always
     * processed.
     */
    private int lastVisiblePosition = -1;
    private Set<Integer> loggedPositions = new HashSet<>();

    ProductPresenter(ProductView view) {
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
        adapter = new ContentAdapter(getView().getConfigSection(), getActivity());
        if (onScreen) {
            adapter.enableFooter();
        }
        Activity activity = getActivity();
        // Without an activity, layoutManager keeps its previous value, which is null on the first
        // call. In that case trackVisibleItems returns without doing anything.
        if (activity != null) {
            layoutManager = new LinearLayoutManager(activity.getBaseContext());
        }
        ParallaxRecyclerView view = getView().getProductList();
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                trackVisibleItems();
            }
        });
    }

    @Override
    public void onBecomeVisible() {
        onScreen = true;
        if (adapter != null) {
            adapter.enableFooter();
        }
    }

    private void trackVisibleItems() {
        if (adapter != null && layoutManager != null) {
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            // The sum of first and last works as a change key. The find methods return -1 when no
            // item is completely visible, so a negative sum is skipped. Example: first 2 and last
            // 4 give 6; a later scroll that still shows 2 to 4 gives 6 again and logs nothing.
            if (lastVisiblePosition != lastCompletelyVisibleItemPosition + firstCompletelyVisibleItemPosition
                    && lastCompletelyVisibleItemPosition + firstCompletelyVisibleItemPosition >= 0) {

                lastVisiblePosition = lastCompletelyVisibleItemPosition + firstCompletelyVisibleItemPosition;
                // Forget positions that left the screen so they are logged again when they come back
                loggedPositions = Stream.of(loggedPositions)
                        .filter(loggedPosition -> loggedPosition >= firstCompletelyVisibleItemPosition
                                && loggedPosition <= lastCompletelyVisibleItemPosition)
                        .collect(com.annimon.stream.Collectors.toSet());

                // The loop covers first to last inclusive, and position + 1 makes the logged
                // position one-based. Example: with {2,3,4} already logged and a new window of 3
                // to 5, the filter keeps {3,4}, and only position 5 is logged, as 6.
                for (int position = firstCompletelyVisibleItemPosition;
                     position < lastCompletelyVisibleItemPosition + 1; position++) {
                    if (!loggedPositions.contains(position)) {
                        loggedPositions.add(position);
                        Map<String, Object> item = adapter.getItems().get(position);
                        AnalyticsTracker.getInstance().logEvent(
                                new ProductViewEvent(item, position + 1));
                    }
                }
            }
        }
    }

}
