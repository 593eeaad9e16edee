/*
 * Turns the ITEMS entry of a map into a list once, in the constructor, and then serves rows from
 * it; subclasses only name the config section. Each row is a ConfigurableTextView given that
 * section and its item map. Item ids are the positions.
 */
package com.brarera.iqos.main.adapters;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.config.CollectionUtils;

import java.util.List;
import java.util.Map;

/**
 * Lists the "ITEMS" of a section map. Each row is a text configured from its item within the
 * section that getSectionKey names.
 */
public abstract class MapListAdapter extends BaseAdapter {

    private final List<Map<String, Object>> items;

    public MapListAdapter(Map map) {
        items = CollectionUtils.toMapList(map.get("ITEMS"));
    }

    /**
     * The config section the rows belong to.
     */
    @NonNull
    protected abstract String getSectionKey();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a ConfigurableTextView, and its section and map
        // are set again for the new position.
        ConfigurableTextView row = convertView instanceof ConfigurableTextView
                ? (ConfigurableTextView) convertView : new ConfigurableTextView(parent.getContext());
        row.setSectionAndControl(getSectionKey(), null);
        row.setMap(getItem(position));
        return row;
    }
}
