/*
 * On every scroll, tells each visible row whose view holder implements ParallaxListener to update
 * its parallax. Each constructor calls init, so the view gets the same scroll listener however it
 * is created.
 */
package com.brarera.iqos.views.parallax_recycler_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list whose rows move their parallax images while it scrolls: every attached row holder that is
 * a ParallaxListener is told on each scroll.
 */
public class ParallaxRecyclerView extends RecyclerView {

    public ParallaxRecyclerView(Context context) {
        super(context);
        init();
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateParallax();
            }
        });
    }

    private void updateParallax() {
        // Only attached children are visited, so rows off screen are told again on the first
        // scroll after they are shown.
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            // The check is on the view holder, not on its item view; other holders are skipped.
            if (holder instanceof ParallaxImageView.ParallaxListener) {
                ((ParallaxImageView.ParallaxListener) holder).onParallaxChanged();
            }
        }
    }
}
