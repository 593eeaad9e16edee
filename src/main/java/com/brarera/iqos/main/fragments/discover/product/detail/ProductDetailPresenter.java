/*
 * Builds the product detail list from a section configuration. loadData turns the configuration
 * into one item list per segment, setupTabs adds one tab per segment, and showItemsForTab swaps in
 * a new adapter for the chosen tab. While the list scrolls, the completely visible positions are
 * compared with those already tracked, and a product view event is logged once for each position
 * that has newly come on screen. The tracked set and the visible range are reset whenever a tab's
 * adapter is built, so each tab's items are logged afresh.
 */
package com.brarera.iqos.main.fragments.discover.product.detail;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.main.content.adapter.ContentAdapter;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.ProductViewEvent;
import com.brarera.iqos.main.fragments.common.ScrollTracker;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxRecyclerView;
import com.brarera.store.PMIAPPM05400.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ProductDetailPresenter extends BasePresenter<ProductDetailView>
        implements DetailPresenter {

    private static final String TAG = ProductDetailPresenter.class.getSimpleName();

    private ContentAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Indexed by tab: element i holds the items shown under segment i. Stays empty unless loadData
     * finds an ITEMS_DATA list.
     */
    private List<List<Map<String, Object>>> segmentItems = Collections.emptyList();
    /**
     * Header data (text and images) for tab i. Its length may differ from segmentItems.
     */
    private List<Map<String, Object>> segments = Collections.emptyList();

    /**
     * Holds the sum of the first and last completely visible positions from the last tracking
     * pass, for example 0 to 3 gives 3. A value of -1 means no pass has run yet for the current
     * adapter.
     */
    private int lastVisibleRange = -1;
    /**
     * Positions already logged that are still visible. A position that leaves the screen is
     * dropped from the set, so it is logged again when it comes back.
     */
    private Set<Integer> trackedPositions = new HashSet<>();

    /**
     * Set by onRefresh and never cleared in this class, so every adapter built afterwards also
     * shows its footer.
     */
    private boolean refreshPending;

    ProductDetailPresenter(ProductDetailView view) {
        super(view);
    }

    @Override
    public void onResume() {
        // nop
    }

    @Override
    public void onPause() {
        // nop
    }

    @Override
    public void initialize() {
        Activity activity = getActivity();
        if (activity != null) {
            // If the activity is gone, layoutManager stays null. The list then gets a null layout
            // manager and trackVisibleItems does nothing.
            layoutManager = new LinearLayoutManager(activity.getBaseContext());
        }

        ParallaxRecyclerView productList = getView().getProductList();
        productList.setLayoutManager(layoutManager);
        productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastDy;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastDy = dy;

                ScrollTracker.getInstance().onScroll();
                // Each scroll callback starts a tracking pass. The pass returns early while the
                // visible range sum is unchanged.
                trackVisibleItems();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // On idle, lastDy becomes 0 if the last movement was upward and the list can
                // scroll no further up; otherwise it becomes -1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastDy < 0 && !ViewCompat.canScrollVertically(recyclerView, -1)) {
                        lastDy = 0;
                    } else {
                        lastDy = -1;
                    }
                }
            }
        });

        // The order matters. Tabs are built from the segments that loadData fills. TabLayout
        // selects the first tab when it is added, before the selection listener exists, so tab 0's
        // items are shown explicitly here.
        loadData();
        setupTabs();
        showItemsForTab(0);
    }

    @Override
    public void onBackClicked() {
        navigateBack();
    }

    @Override
    public void onRefresh() {
        // Enables the footer on the current adapter now. The flag makes adapters built later by
        // tab switches enable it too.
        refreshPending = true;
        if (adapter != null) {
            adapter.enableFooter();
        }
    }

    @SuppressWarnings("unchecked")
    private void loadData() {
        Map<String, Object> sectionConfig = ConfigurationManager.getInstance().getSectionConfig(getView().getScreenName());

        // Without an ITEMS_DATA list, both lists stay empty, no tabs are added, and
        // showItemsForTab(0) finds nothing to show. SEGMENTS is read only when ITEMS_DATA is a
        // list.
        Object itemsObj = sectionConfig.get("ITEMS_DATA");
        if (itemsObj instanceof List) {
            List<Object> itemsData = (List<Object>) itemsObj;

            // Each element of ITEMS_DATA becomes the map list for one tab, keeping its order.
            segmentItems = (List) Stream.of(itemsData).map(item -> CollectionUtils.asMapList(item)).collect(Collectors.toList());

            Object segmentsObj = sectionConfig.get("SEGMENTS");
            if (segmentsObj instanceof Map) {
                segments = CollectionUtils.asMapList(((Map) segmentsObj).get("ITEMS"));
            }
        }
    }

    private void setupTabs() {
        TabLayout tabLayout = getView().getTabLayout();

        // Adds one tab per index present in both lists, so 3 segments and 2 item lists give 2
        // tabs.
        for (@SuppressWarnings("unused") int i = 0; i < segments.size() && i < segmentItems.size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Loops over all segments, but getTabAt returns null past the last tab, so extra segments
        // get no view.
        for (int i = 0; i < segments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View tabView = inflater.inflate(R.layout.discover_product_detail_tab_item, tabLayout, false);
                bindTabView(tabView, segments.get(i));
                tab.setCustomView(tabView);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                showItemsForTab(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // nop
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // nop
            }
        });
        // Colour 0 is fully transparent, which hides the underline indicator. Selection is shown
        // through the custom tab views instead.
        tabLayout.setSelectedTabIndicatorColor(0);

        TabLayout.Tab firstTab = tabLayout.getTabAt(0);
        if (firstTab != null) {
            View tabView = firstTab.getCustomView();
            if (tabView != null) {
                // Marks the first tab's custom view as selected so its active look shows at start.
                tabView.setSelected(true);
            }
        }
    }

    /**
     * The text view is styled from the whole segment map. The icon gets a map with the normal
     * image under "image" and the active image under "active_image", and each entry is added only
     * when the segment holds a string for it.
     */
    private void bindTabView(View tabView, Map<String, Object> segment) {
        ConfigurationManager config = ConfigurationManager.getInstance();

        TextView text = (TextView) tabView.findViewById(R.id.text);
        config.applyTextViewImage(text, segment);

        ImageView icon = (ImageView) tabView.findViewById(R.id.icon);

        Map<String, String> imageInfo = new HashMap<>();

        Object rightImage = segment.get("right_image");
        if (rightImage instanceof String) {
            imageInfo.put("image", (String) rightImage);
        }

        Object activeRightImage = segment.get("active_right_image");
        if (activeRightImage instanceof String) {
            imageInfo.put("active_image", (String) activeRightImage);
        }

        config.applyActiveImage(icon, imageInfo);
    }

    private void showItemsForTab(int tabIndex) {
        List<Map<String, Object>> items = getSegmentItems(tabIndex);
        if (items != null) {
            // A new adapter is built on every switch. The tracking state is reset with it, so the
            // new tab's visible items are logged from scratch.
            adapter = new ContentAdapter(getView().getScreenName(), getActivity(), items);
            lastVisibleRange = -1;
            trackedPositions = new HashSet<>();
            if (refreshPending) {
                adapter.enableFooter();
            }
            getView().getProductList().setAdapter(adapter);
        }
    }

    @Nullable
    private List<Map<String, Object>> getSegmentItems(int index) {
        // Returns null for an index past the end, for example index 2 with two lists. The caller
        // then keeps the current adapter.
        return (segmentItems != null && segmentItems.size() > index) ? segmentItems.get(index) : null;
    }

    private void trackVisibleItems() {
        if (adapter != null && layoutManager != null) {
            // Both positions are -1 when no item is completely visible. Their sum of -2 fails the
            // check below, so nothing is logged.
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            int last = layoutManager.findLastCompletelyVisibleItemPosition();

            if (lastVisibleRange != first + last) {
                if (first + last >= 0) {
                    lastVisibleRange = first + last;
                    // keep only the positions that are still on screen
                    trackedPositions = (Set) Stream.of(trackedPositions).filter(position -> position >= first && position <= last).collect(Collectors.toSet());
                    // Each visible position not yet tracked is logged once, with a 1-based
                    // position: the item at index 0 is reported as 1.
                    for (int i = first; i < last + 1; i++) {
                        if (!trackedPositions.contains(i)) {
                            trackedPositions.add(i);

                            Map<String, Object> item = adapter.getItems().get(i);
                            AnalyticsTracker.getInstance().logEvent(new ProductViewEvent(item, i + 1));
                        }
                    }
                }
            }
        }
    }
}
