/*
 * Gives the detail presenter its parallax list, the TabLayout that goes with it, a reload request
 * and the screen name used to identify it.
 */
package com.brarera.iqos.main.fragments.discover.product.detail;

import android.support.design.widget.TabLayout;

import com.brarera.iqos.views.parallax_recycler_view.ParallaxRecyclerView;

/**
 * The product detail screen: one tab per segment over a content list.
 */
public interface ProductDetailView {

    ParallaxRecyclerView getProductList();

    TabLayout getTabLayout();

    void reload();

    String getScreenName();
}
