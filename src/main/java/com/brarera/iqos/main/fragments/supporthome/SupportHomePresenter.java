/*
 * Builds the support home list. setupCategories creates an adapter over the "CATEGORIES_LIST"
 * entries of the view's config section and attaches it with a vertical layout manager, and
 * markCategoriesLoaded switches on a trailing footer row. The categoriesLoaded flag lets the two
 * calls come in either order: if it is set before setup, the new adapter starts with the footer,
 * and if it is set after, the existing adapter gains it. Each category row is a HomeTile bound
 * with its map, and the footer is the "content_bottom" cell from ContentCellFactory.
 */
package com.brarera.iqos.main.fragments.supporthome;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.cells.content.ContentCell;
import com.brarera.iqos.cells.content.ContentCellFactory;
import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.List;

class SupportHomePresenter extends BasePresenter<HomeView> implements HomeActions {

    private CategoryAdapter adapter;
    private boolean categoriesLoaded;

    SupportHomePresenter(HomeView view) {
        super(view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void setupCategories() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // Each call makes a fresh adapter that reloads the categories from configuration, so the
        // footer is re-applied from categoriesLoaded.
        adapter = new CategoryAdapter(getView().getConfigSection(), getActivity());

        if(categoriesLoaded) {
            adapter.enableFooter();
        }

        getView().getRecyclerView().setAdapter(adapter);

        getView().getRecyclerView().setLayoutManager(layoutManager);
    }

    @Override
    public void onBackClick() {
        destroy();
    }

    private static class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private boolean footerEnabled;
        Activity activity;
        List<LinkedTreeMap> categories;

        CategoryAdapter(String sectionName, Activity activity) {
            this.activity = activity;
            // LinkedTreeMap is Serializable, which lets each category map travel in a Bundle to
            // its tile.
            categories = CollectionUtils.toList(ConfigurationManager.getInstance().getSectionConfig(sectionName).get("CATEGORIES_LIST"), LinkedTreeMap.class);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ContentCell tile;
            // -1 marks a category tile, any other type comes from the tile factory
            if(viewType == -1) {
                tile = new HomeTile(activity, parent);
            }
            else {
                ContentCellFactory tileFactory = new ContentCellFactory(activity, parent);
                tile = tileFactory.createCell(viewType);
            }
            return new CategoryViewHolder(tile);
        }

        @Override
        public int getItemViewType(int position) {
            // The footer is always the last position: getItemCount() < position + 2 holds only
            // when position equals count - 1. With 3 categories and the footer, count is 4, so
            // position 3 is the footer (4 < 5) and position 2 is a category (4 < 4 is false).
            return footerEnabled && (getItemCount() < position + 2) ? ContentCellFactory.getViewType("content_bottom") : -1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Uses the same test as getItemViewType; the footer cell is left unbound, and the
            // other positions index categories directly because the footer comes after them.
            if (!footerEnabled || !(getItemCount() < position + 2)) {
                LinkedTreeMap map = categories.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("CONFIG_MAP", map);
                ((CategoryViewHolder) holder).tile.bind(bundle);
            }
        }

        @Override
        public int getItemCount() {
            // The footer adds one row after the categories.
            return footerEnabled ? categories.size() + 1 : categories.size();
        }

        void enableFooter() {
            footerEnabled = true;
            // An attached list learns of the new footer row.
            notifyDataSetChanged();
        }
    }

    private static class CategoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept so onBindViewHolder can bind data into the cell whose view this holder wraps.
         */
        private final ContentCell tile;

        public CategoryViewHolder(ContentCell tile) {
            super(tile.getView());
            this.tile = tile;
        }
    }

    @Override
    public void markCategoriesLoaded() {
        categoriesLoaded = true;
        // The adapter is null before setupCategories runs, so the flag alone carries the state
        // until then.
        if(adapter != null) {
            adapter.enableFooter();
        }
    }
}
