/*
 * Ties a ParallaxImageView inside a RecyclerView item to the item's on-screen position by acting
 * as its ParallaxListener. The subclass supplies the view id, the constructor registers this
 * holder as the listener, getBounds answers with item and list geometry whenever the view asks,
 * and onParallaxChanged recomputes the offset at once.
 */
package com.brarera.iqos.views.parallax_recycler_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarera.store.PMIAPPM05400.R;

public abstract class ParallaxViewHolder extends RecyclerView.ViewHolder
        implements ParallaxImageView.ParallaxListener {
    private ParallaxImageView parallaxView;
    private View tileContent;

    public ParallaxViewHolder(View view) {
        super(view);
        // getParallaxViewId runs from this constructor before the subclass's fields are
        // initialised, so it must not depend on them; if the id is not found, the holder has no
        // parallax view.
        parallaxView = (ParallaxImageView) view.findViewById(getParallaxViewId());
        if (parallaxView != null) {
            parallaxView.setListener(this);
        }
        tileContent = view.findViewById(R.id.tile_content);
    }

    @Override public int[] getBounds() {
        int[] bounds = null;

        // Returns null while the item is detached, so updateParallax fails and keeps retrying. The
        // parent is cast to RecyclerView, so the item must be its direct child.
        if (itemView.getParent() != null) {
            int[] locationItem = new int[2];
            itemView.getLocationOnScreen(locationItem);

            int[] locationList = new int[2];
            ((RecyclerView) itemView.getParent()).getLocationOnScreen(locationList);

            // The order must match getValues: item height, item screen Y, list height, list screen
            // Y.
            bounds = new int[] {
                    itemView.getMeasuredHeight(), locationItem[1],
                    ((RecyclerView) itemView.getParent()).getMeasuredHeight(), locationList[1],
            };
        }

        return bounds;
    }

    @Override public void onParallaxChanged() {
        if (getParallaxView() != null) {
            getParallaxView().updateParallax();
        }
    }

    public abstract int getParallaxViewId();

    public ParallaxImageView getParallaxView() {
        return parallaxView;
    }

    public View getTileContent() {
        return tileContent;
    }
}
