/*
 * Extends ArrayAdapter, so the base class inflates the rows and sets their text. getView then
 * restyles that text through ConfigurationManager when the control map has a style. The map is
 * kept raw, and only its "style" entry is read.
 */
package com.brarera.iqos.main.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suggestion list of an auto-completer. Rows take the "style" of the control's map.
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> {

    private final Map controlMap;

    public AutoCompleteAdapter(Context context, int resource, List<String> options, Map controlMap) {
        super(context, resource, options);
        this.controlMap = controlMap;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (controlMap != null && controlMap.get("style") != null && view instanceof TextView) {
            // A fresh two-entry map carries the control's style and the row's own text, so
            // applyTextView sets both. Without a style, or for a row that isn't a TextView, the
            // base row is returned unchanged.
            Map<String, Object> styleMap = new HashMap<>();
            styleMap.put("style", controlMap.get("style"));
            styleMap.put("text", getItem(position));
            ConfigurationManager.getInstance().applyTextView((TextView) view, styleMap);
        }
        return view;
    }
}
