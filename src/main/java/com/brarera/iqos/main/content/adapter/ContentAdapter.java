/*
 * Feeds a RecyclerView with cells described by a configured section. Each row is a data map whose
 * CONTENT_TYPE picks the view type. On bind, the cell receives that map together with the matching
 * type map from the section's ITEMS list. An optional footer adds one last row of type
 * "content_bottom", which is created but not bound with data. Cells come from a ContentCellFactory
 * created on first use.
 */
package com.brarera.iqos.main.content.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brarera.iqos.cells.content.ContentCell;
import com.brarera.iqos.cells.content.ContentCellFactory;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContentAdapter extends RecyclerView.Adapter<ContentViewHolder> {

    /**
     * Type maps from the section's "ITEMS" entry. A row matches a type map by any of that map's
     * values.
     */
    private List<Map<String, String>> itemTypes;

    private String sectionKey;

    private List<Map<String, Object>> items;

    private final Activity activity;
    private ContentCellFactory factory;

    private boolean footerEnabled;

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        bindContent(holder, position);
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createContentViewHolder(viewGroup, i);
    }

    @Override
    public int getItemCount() {
        // The footer adds exactly one position after the data rows.
        return footerEnabled ? items.size() + 1 : items.size();
    }

    public ContentAdapter(String sectionKey, Activity activity) {
        this.activity = activity;
        this.sectionKey = sectionKey;
        final Map<String, Object> map = ConfigurationManager.getInstance().getSectionConfig(sectionKey);
        // This constructor copies ITEMS_DATA into a new list, while the other constructor keeps
        // the caller's list, which getItems then returns. Both throw if the section has no config.
        items = new ArrayList<>((List<Map<String, Object>>) map.get("ITEMS_DATA"));
        this.itemTypes = (List<Map<String, String>>) map.get("ITEMS");
    }

    public ContentAdapter(String sectionKey, Activity activity, List<Map<String, Object>> items) {
        this.activity = activity;
        this.sectionKey = sectionKey;
        final Map<String, Object> map = ConfigurationManager.getInstance().getSectionConfig(sectionKey);
        this.itemTypes = (List<Map<String, String>>) map.get("ITEMS");
        this.items = items;
    }

    /**
     * Lazy initializes the factory
     */
    private ContentCellFactory getFactory(ViewGroup parent) {
        // The factory keeps the parent from the first call, and later parents are not used.
        if (factory == null) factory = new ContentCellFactory(activity, parent);
        return factory;
    }

    /**
     * Returns the content type elements map
     * for the given type
     *
     * @param value - content type
     * @return - content type map, or null if none matches
     */
    private Map<String, String> findTypeMap(String value) {
        for (Map<String, String> typeMap : itemTypes) {
            // Matches when the content type appears as any value in the map, not under a fixed
            // key. The first such map wins.
            if (typeMap.containsValue(value)) return typeMap;
        }
        return null;
    }

    /**
     * Returns the content type, from the
     * given map
     *
     * @param parseMap - full data map
     * @return - content type info
     */
    @NonNull
    private String getContentType(Map<String, Object> parseMap) {
        Object type = parseMap.get("CONTENT_TYPE");
        // Non-string types are turned into text, and a missing type becomes "null".
        return type instanceof String ? (String) type : "" + type;

    }


    @Override
    public int getItemViewType(int position) {
        // With the footer on, the count is items plus one, so only the last position fails count
        // >= position + 2. With three items the count is 4, and position 3 gives 4 < 5, which is
        // the footer row.
        if (footerEnabled && getItemCount() < position + 2) {
            return ContentCellFactory.getViewType("content_bottom");
        }
        return ContentCellFactory.getViewType(getContentType(items.get(position)));
    }

    /**
     * Creates a {@link RecyclerView.ViewHolder} subclass,
     * based on its given view type
     *
     * @param parent   - parent layout
     * @param viewType - item type id
     * @return - View holder
     */
    public ContentViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        final ContentCell cellLayout = getFactory(parent).createCell(viewType);
        return new ContentViewHolder(cellLayout);
    }


    /**
     * Binds the items by the passed object position
     *
     * @param holder   - ViewHolder
     * @param position - passed index position
     */
    public void bindContent(ContentViewHolder holder, int position) {
        // The same test as in getItemViewType, so the footer position is not bound.
        if (!footerEnabled || getItemCount() >= position + 2) {
            Map<String, Object> valuesHeaderMap = items.get(position);
            // valuesMap is null when no type map matches, and it still goes into the bundle.
            Map<String, String> valuesMap = findTypeMap(getContentType(valuesHeaderMap));
            Bundle bundle = new Bundle();
            bundle.putSerializable("CONTENT_TYPE_HEADER_MAP", (Serializable) valuesHeaderMap);
            bundle.putSerializable("CONTENT_TYPE_MAP", (Serializable) valuesMap);
            holder.getItemView().bind(bundle);
        }
    }

    public List<Map<String, Object>> getItems() {
        return items;
    }

    /**
     * Only switches the footer on; nothing in this class switches it off.
     */
    public void enableFooter() {
        footerEnabled = true;
    }
}
