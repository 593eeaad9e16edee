/*
 * Shows an app-information screen with four text fields (version, app name, environment, market)
 * and a back button, and leaves all filling and navigation to an AppInfoPresenter. The fragment
 * only inflates the layout and keeps the views. It forwards its lifecycle events (view created,
 * resume, pause) and back clicks to the presenter. The presenter reads the text views back through
 * the AppInfoView getters, so those getters return null until onCreateView has run.
 */
package com.brarera.iqos.main.fragments.appinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.BaseFragment2;
import com.brarera.store.PMIAPPM05400.R;

public class AppInfoFragment extends BaseFragment2 implements AppInfoView {
    public AppInfoFragment() {
        this.screenName = "SUPPORT_APP";
    }

    private ConfigurableTextView versionView;
    private ConfigurableTextView appNameView;
    private ConfigurableTextView environmentView;
    private ConfigurableTextView marketView;

    /**
     * Built when the fragment object is constructed, before the constructor body sets screenName,
     * and kept for the fragment's whole life.
     */
    AppInfoContract presenter = new AppInfoPresenter(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up again on every onCreateView, so the getters always point at the
        // current hierarchy.
        final View view = inflater.inflate(R.layout.app_info, container, false);
        versionView = view.findViewById(R.id.version);
        appNameView = view.findViewById(R.id.app_name);
        environmentView = view.findViewById(R.id.app_environment);
        marketView = view.findViewById(R.id.app_market);
        view.findViewById(R.id.back_button).setOnClickListener(v -> presenter.onBackPressed());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding on every resume rewrites all four texts each time the screen comes back to the
        // foreground, not only on first display.
        presenter.bindAppInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public ConfigurableTextView getVersionText() {
        return versionView;
    }

    @Override
    public ConfigurableTextView getAppNameText() {
        return appNameView;
    }

    @Override
    public ConfigurableTextView getEnvironmentText() {
        return environmentView;
    }

    @Override
    public ConfigurableTextView getMarketText() {
        return marketView;
    }
}
