/*
 * Template H tile: inflates the tempate_h layout into contentView and relies on the base class for
 * views, presenter and parallax listener.
 */
package com.brarera.iqos.main.fragments.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.store.PMIAPPM05400.R;

public class TemplateHCard extends BaseTemplateCard {
    protected TemplateHCard(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    public TemplateHCard(Activity activity, ViewGroup viewGroup, Bundle configuration) {
        super(activity, viewGroup, configuration);
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        contentView = inflater.inflate(R.layout.tempate_h, group, false);
        // contentView must be assigned before initViews, which looks up the widgets inside it.
        initViews();
        return contentView;
    }

    /**
     * No scroll behaviour; its parallax images are not updated here.
     */
    @Override
    public void onScrolled() {

    }

    @Override
    protected String getAnalyticsName() {
        return "TEMPLATE_H";
    }

    @Override
    public String getDisplayName() {
        return "TEMPLATE_H";
    }
}
