/*
 * Fills the app-information screen's text views through the AppInfoView getters. The fragment
 * calls bindAppInfo on each resume; the other lifecycle hooks do nothing here. Back presses are
 * passed on to BasePresenter.
 */
package com.brarera.iqos.main.fragments.appinfo;

import android.content.Context;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.store.PMIAPPM05400.R;

public class AppInfoPresenter extends BasePresenter<AppInfoView> implements AppInfoContract {
    public AppInfoPresenter(AppInfoView view) {
        super(view);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void bindAppInfo() {
        // The Context comes from a bound text view, so this only works after the fragment's
        // onCreateView has assigned the views.
        final Context context = getView().getAppNameText().getContext();
        if (context != null) {
            // Version and environment are fixed strings; only the app name and market name are
            // read from the Context.
            getView().getVersionText().setTextSaveStyle("App Version: 1.143.0 (15)");
            getView().getAppNameText().setTextSaveStyle("App name: " + getAppName(context));
            getView().getEnvironmentText().setTextSaveStyle("App environment: STORE");
            getView().getMarketText().setTextSaveStyle("App market: " + context.getString(R.string.marketName));
        }
    }

    private CharSequence getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }
}
