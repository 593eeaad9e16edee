/*
 * On click, shows an AlertDialog with a list of choices taken from configuration, and hands row
 * clicks to OptionsItemClickListener, which writes the choice into the target view. The options
 * map supplies the list background color under "color_items" and the row style under "style".
 * Under "consumer_profile_options" it names the entry that ConfigurationManager resolves to the
 * list entries.
 */
package com.brarera.iqos.main.factory;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdefen.support.configurable.views.ConfigurableListView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.store.PMIAPPM05400.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OptionsDialogClickListener implements View.OnClickListener {
    private final Map options;
    private final TextView target;

    private OptionsDialogClickListener(TextView target, Map options) {
        this.target = target;
        this.options = options;
    }

    static View.OnClickListener create(TextView target, Map options) {
        return new OptionsDialogClickListener(target, options);
    }

    @Override
    public void onClick(final View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(target.getContext());
        ConfigurableListView lv = new ConfigurableListView(target.getContext());
        ConfigurationManager.getInstance().applyBackgroundColor(lv, (String) options.get("color_items"));

        // One style map serves every row; getView overwrites its "text" entry just before styling
        // each row, so the rows share a style and differ only in text.
        final Map styleMap = new HashMap();
        styleMap.put("style", options.get("style"));

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(target.getContext(), R.layout.factory_text) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View who;
                // Reuses a recycled row when the list offers one and inflates factory_text
                // otherwise.
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) parent.getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    who = inflater.inflate(R.layout.factory_text, parent, false);
                } else {
                    who = convertView;
                }

                ConfigurableTextView v = (ConfigurableTextView) who;
                styleMap.put("text", getItem(position));
                ConfigurationManager.getInstance().applyTextView((TextView) v, styleMap);
                // Padding values are raw pixels: 30 above and below and none at the sides.
                who.setPadding(00, 30, 0, 30);
                who.setVisibility(View.VISIBLE);
                return who;
            }
        };
        List<Map> opts = ConfigurationManager.getInstance().getGridList(
                (String) options.get("consumer_profile_options")
        );
        for (Map o : opts) {
            // Entries for which the cast yields null are skipped, so the list can hold fewer rows
            // than the configuration has entries.
            String item = CollectionUtils.cast(o.get("text"), String.class);
            if (item != null) {
                adapter.add(item);
            }
        }
        lv.setAdapter(adapter);

        builder.setView(lv);

        // The item listener is attached after show() because it needs the shown dialog in order to
        // dismiss it.
        final AlertDialog dialog = builder.show();
        lv.setOnItemClickListener(OptionsItemClickListener.create(dialog, target));
    }
}
