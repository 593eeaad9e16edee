/*
 * A row of dot icons, four by default and styled from a configuration section, that shows progress
 * by activating its first N dots without tracking a ViewPager. The constructors that take
 * attributes read the control id and section and then build the dots at once. The single-argument
 * constructor builds none, so the other methods expect either one of those constructors or an
 * explicit setUpView call first.
 */
package com.brarera.iqos.views.page_indicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.store.PMIAPPM05400.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Page indicator that doesn't need a ViewPager instance attached. Activates the first given number of its items.
 */
public class ConfigurableIndependentPageIndicator extends LinearLayout {
    private final float density;
    /**
     * Number of dots built and updated, and the bound of every loop in this class.
     */
    private int itemCount = 4;

    private String controlId;
    private String section;

    public ConfigurableIndependentPageIndicator(Context context) {
        super(context);
        // Reads no attributes and calls no setUpView, so an instance made here starts with no
        // dots.
        density = getResources().getDisplayMetrics().density;
    }

    public ConfigurableIndependentPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;

        // Attributes must be read before setUpView, because the dots are built here and take their
        // styling from the section named by those attributes.
        readAttributes(context, attrs);

        setUpView();
    }

    public ConfigurableIndependentPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;

        readAttributes(context, attrs);

        setUpView();
    }

    @TargetApi(value = 21)
    public ConfigurableIndependentPageIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        density = getResources().getDisplayMetrics().density;

        readAttributes(context, attrs);

        setUpView();
    }

    public void setUpView() {
        // The section map is fetched once and shared by every dot built in this call.
        Map map = ConfigurationManager.getInstance().getSectionMap(buildConfigMap());

        // Each call adds itemCount more dots without removing existing ones.
        for (int i = 0; i < itemCount; i++) {
            ImageView image = new ImageView(getContext(), null, R.attr.vpiIconPageIndicatorStyle);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ConfigurationManager.getInstance().applyDotIndicator(image, map);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            // Width 0 with weight 1 splits the row equally, and each side gets 3 dp of margin, for
            // example 6 px at density 2.0.
            lp.setMargins((int) (3 * density), 0, (int) (3 * density), 0);
            addView(image, lp);
        }
    }

    public void setActiveNumber(int selected) {
        int i;
        // With 4 dots and selected 2, dots 0 and 1 are activated and dots 2 and 3 deactivated.
        // Zero or less deactivates every dot, and any value above 4 activates all of them.
        for (i = 0; i < itemCount && i < selected; i++) {
            getChildAt(i).setActivated(true);
        }
        // Continues from the index where the first loop stopped.
        for (; i < itemCount; i++) {
            getChildAt(i).setActivated(false);
        }
    }

    public void animateSlideIn() {
        // Every dot is deactivated before the slide starts.
        for (int i = 0; i < itemCount; i++) {
            getChildAt(i).setActivated(false);
        }

        // When the first translation ends, its end action plays a second one with zero offsets on
        // this same view.
        new ViewAnimator().translateFrom(-100.0f, 0.0f, 0).setEndAction(new Runnable() {
            @Override
            public void run() {
                new ViewAnimator().translateToOffset(0.0f, 0.0f, 0).play(new View[]{ConfigurableIndependentPageIndicator.this});
            }
        }).play(new View[]{ConfigurableIndependentPageIndicator.this});
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableIndependentPageIndicator);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
            // Cases match the attribute's index within the styleable array: index 0 fills
            // controlId and 1 fills section.
            case 0:
                controlId = a.getString(attr);
                break;
            case 1:
                section = a.getString(attr);
                break;
            default:
                break;
            }
        }
        a.recycle();
    }

    /**
     * Builds a fresh map on each call, and a field that was never set goes in as a null value.
     */
    public HashMap<String, String> buildConfigMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("controlId", controlId);
        map.put("section", section);
        return map;
    }
}
