/*
 * Wraps a ContentCell as a RecyclerView holder and acts as its parallax listener. It forwards
 * parallax changes back to the cell and reports where the cell sits relative to its list on
 * screen.
 */
package com.brarera.iqos.main.content.adapter;

import android.support.v7.widget.RecyclerView;

import com.brarera.iqos.cells.content.ContentCell;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxImageView;

class ContentViewHolder extends RecyclerView.ViewHolder implements ParallaxImageView.ParallaxListener {

    private ContentCell item;

    /**
     * Constructor with view target
     *
     * @param holderView - view target
     */
    ContentViewHolder(ContentCell holderView) {
        super(holderView.getView());
        item = holderView;
        // The cell calls back through this holder for parallax changes and bounds.
        item.setParallaxListener(this);
    }

    @Override
    public void onParallaxChanged() {
        item.updateParallax();
    }


    ContentCell getItemView() {
        return item;
    }


    @Override
    public int[] getBounds() {
        // Null while detached. Otherwise the array holds item height, item top on screen, list
        // height and list top on screen. For example, {300, 800, 1600, 200} describes a 300 px
        // item 600 px below the top of a 1600 px list.
        int[] response = null;
        if (itemView.getParent() != null) {
            int[] location = new int[2];
            itemView.getLocationOnScreen(location);

            int[] parLocation = new int[2];
            ((RecyclerView) itemView.getParent()).getLocationOnScreen(parLocation);

            response = new int[]{
                    itemView.getMeasuredHeight(),
                    location[1],
                    ((RecyclerView) itemView.getParent()).getMeasuredHeight(),
                    parLocation[1]
            };
        }
        return response;
    }

}
