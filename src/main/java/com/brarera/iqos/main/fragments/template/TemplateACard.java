/*
 * Template A tile: inflates tempate_a and, on each scroll, updates both secondary parallax images
 * and fades the button according to its screen position.
 */
package com.brarera.iqos.main.fragments.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.store.PMIAPPM05400.R;

public class TemplateACard extends BaseTemplateCard {

    private static int count = 0;
    protected TemplateACard(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    public TemplateACard(Activity activity, ViewGroup viewGroup, Bundle configuration) {
        super(activity, viewGroup, configuration);
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        contentView = inflater.inflate(R.layout.tempate_a, group, false);
        initViews();
        return contentView;
    }

    @Override
    public void onScrolled() {
        getImage1().updateParallax();
        getImage2().updateParallax();

        // Skipped until the tile has been laid out with a height.
        if(contentView.getHeight() > 0){
            int[] data = new int[2];
            getButton().getLocationOnScreen(data);
            int[] data2 = getListener().getBounds();
            if(data2 != null) {
                // Example: bounds entries 2 and 3 of 200 and 100 give center (100 * 2 + 200) / 2 =
                // 200; a button top at 455 gives alpha (455 - 200) / 255 = 1.0, and at 200 gives
                // 0.
                int center = (data2[3] * 2 + data2[2]) / 2;
                double factor = (double)(data[1] - center) / 255.0;
                getButton().setAlpha((float)factor);
            }
        }

    }

    @Override
    protected String getAnalyticsName() {
        return "TEMPLATE_A";
    }

    @Override
    public String getDisplayName() {
        return "TEMPLATE_A";
    }
}
