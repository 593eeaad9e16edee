/*
 * Hosts the product list. It inflates its layout once, gives the ParallaxRecyclerView to a
 * presenter, and passes setup, resume, pause and reload to it. reload calls onBecomeVisible, which
 * marks the presenter as on screen and turns on the adapter footer.
 */
package com.brarera.iqos.main.fragments.discover.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment2;
import com.brarera.iqos.views.parallax_recycler_view.ParallaxRecyclerView;
import com.brarera.store.PMIAPPM05400.R;

public class ProductFragment extends BaseFragment2 implements ProductView {
    private ProductPresenterApi presenter = new ProductPresenter(this);
    private ParallaxRecyclerView productList;
    private View rootView;

    public ProductFragment() {
        screenName = "DISCOVER_PRODUCTS";
        // The arguments are set in the constructor, so they exist before the fragment is attached.
        // They carry onScreen = true.
        Bundle args = new Bundle();
        args.putBoolean("onScreen", true);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView and productList are cached, so a re-created view returns the same instance.
        // setupList in onViewCreated then binds a new adapter to that same list and adds another
        // scroll listener each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.product, container, false);
            productList = (ParallaxRecyclerView) rootView.findViewById(R.id.product_list);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.setupList();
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
    public void reload() {
        presenter.onBecomeVisible();
    }

}
