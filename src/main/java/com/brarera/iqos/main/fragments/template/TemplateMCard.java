/*
 * Template M tile: inflates the tempate_m layout into contentView and, on scroll, updates only its
 * main parallax image.
 */
package com.brarera.iqos.main.fragments.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.store.PMIAPPM05400.R;

public class TemplateMCard extends BaseTemplateCard {
    protected TemplateMCard(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    public TemplateMCard(Activity activity, ViewGroup viewGroup, Bundle configuration) {
        super(activity, viewGroup, configuration);
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        contentView = inflater.inflate(R.layout.tempate_m, group, false);
        // contentView must be assigned before initViews, which looks up the widgets inside it.
        initViews();
        return contentView;
    }

    @Override
    public void onScrolled() {
        // getMainImage must be non-null here, so the tempate_m layout needs a parallax_main view.
        getMainImage().updateParallax();
    }

    @Override
    protected String getAnalyticsName() {
        return "TEMPLATE_M";
    }

    @Override
    public String getDisplayName() {
        return "TEMPLATE_M";
    }
}
