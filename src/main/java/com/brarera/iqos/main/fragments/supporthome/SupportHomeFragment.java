/*
 * Shows the support home list. It inflates the layout, lets its presenter fill the RecyclerView
 * with category tiles, and widens the back button's touch area. The presenter is created as a
 * field initializer, so it exists before onCreateView. A later notifyDataReady tells the presenter
 * the categories are loaded, and the presenter then adds a footer row.
 */
package com.brarera.iqos.main.fragments.supporthome;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class SupportHomeFragment extends BaseFragment implements HomeView {

    HomeActions presenter = new SupportHomePresenter(this);
    private RecyclerView recyclerView;
    /**
     * Screen density, used to turn the 20 dp touch margin into pixels.
     */
    float density;

    public SupportHomeFragment() {
        super();
        screenName = "SUPPORT_HOME";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.support_home, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);

        density = getResources().getDisplayMetrics().density;

        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBackClick();
            }
        });

        view.post(new Runnable() {
            @Override
            public void run() {
                // Post in the parent's message queue to make sure the parent
                // lays out its children before we call getHitRect()
                Rect delegateArea = new Rect();
                View delegate = view.findViewById(R.id.back_button);
                delegate.getHitRect(delegateArea);
                // Each side grows by 20 dp; at a density of 2.0 the left edge of a hit rect at 100
                // px moves to 60 px, and the other sides move outward by the same 40 px.
                delegateArea.left = (int) (delegateArea.left - 20 * density);
                delegateArea.right = (int) (delegateArea.right + 20 * density);
                delegateArea.top = (int) (delegateArea.top - 20 * density);
                delegateArea.bottom = (int) (delegateArea.bottom + 20 * density);

                TouchDelegate expandedArea = new TouchDelegate(delegateArea, delegate);
                // give the delegate to an ancestor of the view we're delegating the area to
                if (View.class.isInstance(delegate.getParent())) {
                    ((View) delegate.getParent()).setTouchDelegate(expandedArea);
                }
            }
        });

        // Needs recyclerView assigned above, since the presenter attaches the adapter and layout
        // manager immediately.
        presenter.setupCategories();

        return view;
    }

    @Override
    public void notifyDataReady() {
        // Can arrive before or after onCreateView; the presenter remembers the flag, so the footer
        // appears in either order.
        presenter.markCategoriesLoaded();
    }

    @Override
    public void notifyVisible() {
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
