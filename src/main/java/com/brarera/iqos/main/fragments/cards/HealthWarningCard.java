/*
 * Shows a fixed block from the health_warning layout whose height comes from ConfigurationManager
 * for the current activity; it looks up no child views, ignores click actions and reports
 * "content_bottom" as both its analytics and display name.
 */
package com.brarera.iqos.main.fragments.cards;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.tiles.FragmentCallback;
import com.brarera.iqos.tiles.base.BaseTileView;
import com.brarera.store.PMIAPPM05400.R;

public class HealthWarningCard extends BaseTileView implements FragmentCallback {
    protected HealthWarningCard(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    public HealthWarningCard(Activity activity, ViewGroup viewGroup, Bundle configuration) {
        super(activity, viewGroup, configuration);
    }

    @Override
    protected View createView() {
        final LayoutInflater inflater = activity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.health_warning, group, false);
        // Inflating against group gives the root layout parameters generated by that parent, so lp
        // can be edited here; setLayoutParams is needed for the new height to take effect.
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = ConfigurationManager.getInstance().getHealthWarningHeight(activity);
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    protected void findViews() {
    }

    @Override
    public void bind(Bundle configuration) {
        super.bind(configuration);
    }

    @Override
    public void setOnClickAction(Runnable runnable) {

    }

    @Override
    protected String getAnalyticsName() {
        return "content_bottom";
    }

    @Override
    public String getDisplayName() {
        return "content_bottom";
    }
}
