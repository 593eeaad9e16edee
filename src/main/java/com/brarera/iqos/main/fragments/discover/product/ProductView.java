/*
 * Product list view: its parallax list, a reload request, and the config section that names its
 * content.
 */
package com.brarera.iqos.main.fragments.discover.product;

import com.brarera.iqos.views.parallax_recycler_view.ParallaxRecyclerView;

/**
 * The product content list screen.
 */
public interface ProductView {

    ParallaxRecyclerView getProductList();

    void reload();

    String getConfigSection();
}
