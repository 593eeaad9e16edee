/*
 * Copies the option map into parallel key and label lists in the map's iteration order, so an
 * ordered map keeps its order. getCount leaves the placeholder out, while getLabelAt and getItem
 * accept the position just past the last option: the label there is the placeholder and the item
 * is null. Both row methods inflate a platform spinner layout, or reuse a TextView, and set its
 * text from getLabelAt.
 */
package com.brarera.iqos.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Spinner options: items are the option keys, rows show their labels. An optional placeholder
 * sits just past the counted options, so a spinner can show it while the list does not offer it.
 */
public class OptionsAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Context context;
    /**
     * keys and labels always have the same length, and index i in both belongs to one option.
     */
    private final List<String> keys = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private final String placeholder;

    /**
     * @param options     option key to label, in display order
     * @param placeholder label shown while nothing is chosen, or null for none
     */
    public OptionsAdapter(Context context, Map<String, String> options, String placeholder) {
        this.context = context;
        for (Map.Entry<String, String> option : options.entrySet()) {
            keys.add(option.getKey());
            labels.add(option.getValue());
        }
        this.placeholder = placeholder;
    }

    public boolean hasPlaceholder() {
        return placeholder != null;
    }

    /**
     * The placeholder's position gives the placeholder text.
     */
    public String getLabelAt(int position) {
        // With two options, positions 0 and 1 give their labels, 2 gives the placeholder (null if
        // there is none), and -1 or 3 give null.
        if (position >= 0 && position < labels.size()) {
            return labels.get(position);
        }
        return position == labels.size() ? placeholder : null;
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public String getItem(int position) {
        // Any position past the options, including the placeholder's, has no key and gives null.
        return position < keys.size() ? keys.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createRow(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createRow(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View createRow(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled view is reused whatever layout it came from; only a view that isn't a
        // TextView causes a new inflate.
        TextView row = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(layout, parent, false);
        row.setText(getLabelAt(position));
        return row;
    }
}
