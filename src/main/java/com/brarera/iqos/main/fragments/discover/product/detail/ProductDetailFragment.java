/*
 * Shows a product detail screen as a tabbed, scrollable list. The fragment inflates its layout
 * once, hands the list, the tab bar and the back button to a presenter, and forwards lifecycle and
 * reload calls to it. The presenter reads the views back through the getters, so initialize must
 * run only after productList and tabs are assigned.
 */
package com.brarera.iqos.main.fragments.discover.product.detail;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment2;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxRecyclerView;
import com.brarera.store.PMIAPPM05400.R;

public class ProductDetailFragment extends BaseFragment2 implements ProductDetailView {

    private View rootView;

    private ParallaxRecyclerView productList;
    private TabLayout tabs;

    /**
     * Created together with the fragment, so it already exists when onCreateView calls initialize.
     */
    DetailPresenter presenter = new ProductDetailPresenter(this);

    public ProductDetailFragment() {
        super();
        // Set in the constructor, so the name is in place before any view or presenter call
        // happens.
        screenName = "DISCOVER_DETAIL";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls. A recreated fragment view gets the same
        // tree back, and initialize is not run again, so tabs and scroll listeners are not added
        // twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.discover_product_detail, container, false);

            productList = (ParallaxRecyclerView) rootView.findViewById(R.id.product_list);
            tabs = (TabLayout) rootView.findViewById(R.id.tabs);
            rootView.findViewById(R.id.back_button).setOnClickListener(v -> presenter.onBackClicked());

            presenter.initialize();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.onPause();
    }

    @Override
    public ParallaxRecyclerView getProductList() {
        return productList;
    }

    @Override
    public TabLayout getTabLayout() {
        return tabs;
    }

    /**
     * Only flags a refresh in the presenter. No data is loaded here.
     */
    @Override
    public void reload() {
        presenter.onRefresh();
    }
}
