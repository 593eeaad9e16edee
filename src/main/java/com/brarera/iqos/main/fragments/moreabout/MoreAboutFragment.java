/*
 * Hosts a ViewPager of configured screens with a page indicator below it, and leaves building the
 * pages to a MoreAboutPresenter. The view hierarchy is inflated once and reused. The presenter
 * fills the pager exactly once, inside that first inflation. It reaches the pager and indicator
 * through the getters, so both fields must be assigned before setUpPager is called.
 */
package com.brarera.iqos.main.fragments.moreabout;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;
import com.viewpagerindicator.PageIndicator;

public class MoreAboutFragment extends BaseFragment implements MoreAboutView {
    private ViewPager pager;
    private PageIndicator pageIndicator;
    private View rootView;

    public MoreAboutFragment() {
        this.screenName = "MORE_ABOUT";
    }

    @Override
    public boolean isSwipeable() {
        return false;
    }

    MoreAboutPresenter presenter = new MoreAboutPresenterImpl(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caching rootView means returning to this fragment reuses the same pager and adapter
        // instead of rebuilding them and calling setUpPager a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rrp_more_about_main, container, false);

            pager = rootView.findViewById(R.id.view_pager);
            pageIndicator = (PageIndicator) rootView.findViewById(R.id.page_indicator);
            presenter.setUpPager();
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
    public ViewPager getPager() {
        return pager;
    }

    @Override
    public PageIndicator getPageIndicator() {
        return pageIndicator;
    }
}
