/*
 * Fills the general profile list from configuration. setup reads the screen density, styles the
 * divider from the SEPARATOR entry, and attaches an adapter over the section's ITEMS maps. Each
 * row is one such map: a click passes it to ConfigurationManager.performAction, and the adapter
 * renders the row's title and optional arrow from it. For right-to-left layouts the whole list is
 * rotated. onResume and onPause do nothing.
 */
package com.brarera.iqos.main.fragments.profile.general;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.store.PMIAPPM05400.R;

import java.util.List;
import java.util.Map;

public class ProfileGeneralPresenter extends BasePresenter<ProfileGeneralView> implements ProfileGeneralPresenterContract {

    private static final String TAG = ProfileGeneralFragment.class.getSimpleName();
    private float density;

    public ProfileGeneralPresenter(final ProfileGeneralView view) {
        super(view);
    }

    @Override
    public void setup() {
        // Read before applyDivider, which uses it for the divider height.
        density = getActivity().getResources().getDisplayMetrics().density;

        applyDivider();
        loadItems();

        // Run the configured action of the clicked item
        getView().getListView().setOnItemClickListener((parent, view, position, id) ->
                ConfigurationManager.performAction((Map) parent.getItemAtPosition(position), getActivity()));
        if (ConfigurationManager.isRightToLeft(getActivity())) {
            // The list is turned 180 degrees whenever isRightToLeft is true for the activity.
            getView().getListView().setRotation(180);
            getView().getListView().invalidate();
        }
    }

    @Override
    public void onResume() {
    }


    @Override
    public void onPause() {
    }

    private void applyDivider() {
        final Map<String, Object> map = ConfigurationManager.getInstance().getSectionMapByIds(getView().getConfigSection(), "SEPARATOR");
        if (map != null) {
            final Integer color = ConfigurationManager.getColorFromMap(map);
            if (color != null) {
                final ListView listView = getView().getListView();
                listView.setDivider(new ColorDrawable(color));
                // The divider is one density-independent pixel thick: density 2.0 gives 2 px and
                // 3.0 gives 3, while the int cast truncates 1.5 to 1. If the map yields no color,
                // the list keeps its default divider.
                listView.setDividerHeight((int) density);
            }
        } else Log.w(TAG, "No SEPARATOR map");
    }

    private void loadItems() {
        final Map<String, Object> sectionConfig = ConfigurationManager.getInstance().getSectionConfig(getView().getConfigSection());
        if (sectionConfig != null) {
            // ITEMS becomes a list of maps, one per row in order. With no section, no adapter is
            // set and the list stays empty.
            final List<Map<String, Object>> items = CollectionUtils.toMapList(sectionConfig.get("ITEMS"));
            final ItemAdapter adapter = new ItemAdapter(items);
            getView().getListView().setAdapter(adapter);
        } else Log.e(TAG, "Missing section in config: " + getView().getConfigSection());
    }

    /**
     * Kept in each row's tag, so a recycled row reuses its views without calling findViewById
     * again.
     */
    private static class ItemViewHolder {
        TextView title;
        ImageView icon;
    }

    private class ItemAdapter extends BaseAdapter {
        private final List<Map<String, Object>> items;
        private LayoutInflater inflater;

        ItemAdapter(final List<Map<String, Object>> items) {
            this.items = items;
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(final int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        public Map<String, Object> getItemAt(final int position) {
            return items.get(position);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final ConfigurationManager configurationManager = ConfigurationManager.getInstance();
            final ItemViewHolder holder;
            View view;
            final Map<String, Object> item = getItemAt(position);
            if (convertView == null) {
                view = inflater.inflate(R.layout.profile_general_item, parent, false);
                holder = new ItemViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.image);
                holder.title = (TextView) view.findViewById(com.google.android.gms.R.id.text);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ItemViewHolder) convertView.getTag();
            }
            final Object arrow = item.get("ARROW");
            // The icon is hidden whenever ARROW is absent or not a map. Both branches set
            // visibility because a recycled row may still show an earlier item's arrow.
            if (arrow instanceof Map) {
                configurationManager.applyImageView(holder.icon, (Map<String, Object>) arrow, true);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            // The title is styled and filled from the whole item map.
            configurationManager.applyTextView(holder.title, item);
            return view;
        }
    }

}
