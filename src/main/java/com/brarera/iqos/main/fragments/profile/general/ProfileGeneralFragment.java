/*
 * Hosts the general profile menu: a list whose divider and rows come from this screen's
 * configuration section, built by ProfileGeneralPresenter. The root view is inflated once and
 * kept, so setup runs only on the first onCreateView. Resume and pause are forwarded to the
 * presenter.
 */
package com.brarera.iqos.main.fragments.profile.general;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarera.iqos.main.fragments.BaseFragment2;
import com.brarera.store.PMIAPPM05400.R;

public class ProfileGeneralFragment
        extends BaseFragment2
        implements ProfileGeneralView {

    private ListView listView;
    View rootView;
    ProfileGeneralPresenterContract presenter = new ProfileGeneralPresenter(this);

    public ProfileGeneralFragment() {
        screenName = "PROFILE_GENERAL";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment's view is created again, the kept root is returned as is, so the list
        // and its adapter are not rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.profile_general, container, false);
            listView = (ListView) rootView.findViewById(R.id.list);
            presenter.setup();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
    public ListView getListView() {
        return listView;
    }
}
