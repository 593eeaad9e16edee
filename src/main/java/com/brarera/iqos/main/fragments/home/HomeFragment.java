/*
 * Builds the home feed list and fills it with a ContentAdapter for the fragment's config section
 * whenever that section holds an ITEMS_DATA list. It can also scroll the feed to a requested
 * content item. A requested id waits in pendingContentId until an adapter exists and an item with
 * that key is found, so openContent works before or after the view is created. onCreateView runs
 * syncState, which is public so the feed can be rebuilt again later.
 */
package com.brarera.iqos.main.fragments.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.main.content.adapter.ContentAdapter;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.common.ScrollTracker;
import com.brarera.store.PMIAPPM05400.R;

import java.util.List;
import java.util.Map;

/**
 * The main screen's content: the feed of the HOME section's items. A content id (from a push
 * notification) scrolls the feed to that item.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Argument key for the content id to scroll to when the view is created.
     */
    public static final String CONTENT_ID = "content_id";

    private RecyclerView list;
    private ContentAdapter adapter;
    /**
     * Id still waiting to be scrolled to; null when nothing is pending. The field outlives a
     * single onCreateView, so a recreated view still honours an id that was requested earlier.
     */
    private String pendingContentId;

    public HomeFragment() {
        screenName = "HOME";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        list = (RecyclerView) rootView.findViewById(R.id.home_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll step, of any size and in either direction, is reported to the
                // shared ScrollTracker.
                ScrollTracker.getInstance().onScroll();
            }
        });
        // An id that is already pending, set through openContent, takes priority over the
        // argument, so recreating the view does not bring back an older request.
        if (getArguments() != null && pendingContentId == null) {
            pendingContentId = getArguments().getString(CONTENT_ID);
        }
        syncState();
        return rootView;
    }

    /**
     * Rebuilds the feed from the current config and content.
     */
    public void syncState() {
        // Before onCreateView, or once the fragment is detached, there is no list or activity to
        // build on, so the call returns early. Any pending id is kept for a later call.
        if (list == null || getActivity() == null) {
            return;
        }
        Map<String, Object> config = ConfigurationManager.getInstance().getSectionConfig(getConfigSection());
        // Only a List under ITEMS_DATA produces a new adapter. Otherwise the previous adapter, if
        // there is one, stays on the list.
        if (config != null && config.get("ITEMS_DATA") instanceof List) {
            adapter = new ContentAdapter(getConfigSection(), getActivity());
            list.setAdapter(adapter);
        }
        // The pending id is retried on every sync, because a rebuilt adapter may now contain the
        // item.
        if (pendingContentId != null) {
            openContent(pendingContentId);
        }
    }

    /**
     * Scrolls the feed to the item whose key is the content id; before the feed exists it is kept
     * until then.
     */
    public void openContent(String contentId) {
        // The id is stored first, so a call made before the adapter exists, or one whose id is not
        // found, is retried by the next syncState.
        pendingContentId = contentId;
        if (adapter == null) {
            return;
        }
        List<Map<String, Object>> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            // Items are matched by equals on their "key" value, and the first match wins. For
            // example, with keys [a, b, c] and id "b", the list scrolls to position 1 and nothing
            // stays pending.
            if (contentId.equals(items.get(i).get("key"))) {
                list.scrollToPosition(i);
                pendingContentId = null;
                return;
            }
        }
    }
}
