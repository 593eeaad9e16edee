/*
 * A page indicator that binds to a ViewPager, draws one icon per adapter page in a horizontal row,
 * and keeps the icon for the current page selected. setViewPager makes the indicator the pager's
 * page-change listener, and each event is passed on to an optional outer listener. It then
 * rebuilds the icons through notifyDataSetChanged. Icon styling comes from a control map, either
 * given through setControlMap or looked up once from the configuration manager with the section
 * and control id stored by setUpViewWithAttributes. If no map is found, the rebuild leaves the row
 * empty. Each selection change posts a scroll task, which is cancelled on detach and posted again
 * on attach.
 */
package com.brarera.iqos.views.page_indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.store.PMIAPPM05400.R;
import com.viewpagerindicator.PageIndicator;

import java.util.HashMap;
import java.util.Map;

public class ConfigurableIconPageIndicator extends FrameLayout implements PageIndicator {
    /**
     * Holds at most one task: each new one cancels the previous, and the task clears this field
     * when it runs.
     */
    Runnable pendingScroll;
    /**
     * Screen density, used to turn the 3 dp item margins into pixels.
     */
    private final float density;
    private final LinearLayout container;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    private Map<String, String> sectionMap;
    /**
     * Once non-null, every later rebuild reuses this map without another configuration lookup.
     */
    private Map controlMap;
    private int currentPage;
    public ConfigurableIconPageIndicator(Context context) {
        this(context, null);
    }
    public ConfigurableIconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    private void scrollToChild(final int position) {
        // The child is captured now, but its position is read only when the posted task runs,
        // after layout.
        final View child = container.getChildAt(position);
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
        pendingScroll = new Runnable() {
            @Override
            public void run() {
                // the position is computed but no scrolling is done
                int scrollPos = child.getLeft() - (getWidth() - child.getWidth()) / 2;
                pendingScroll = null;
            }
        };
        post(pendingScroll);
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A task that was still pending when the view was detached is posted again on reattach.
        if (pendingScroll != null) {
            post(pendingScroll);
        }
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching cancels the queued task but keeps the reference, so onAttachedToWindow can
        // post it again.
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(arg0);
        }
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (pageListener != null) {
            pageListener.onPageScrolled(arg0, arg1, arg2);
        }
    }
    @Override
    public void onPageSelected(int arg0) {
        // The indicator updates its own selection before the outer listener hears of the change.
        setCurrentItem(arg0);
        if (pageListener != null) {
            pageListener.onPageSelected(arg0);
        }
    }
    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again skips the listener swap but still rebuilds the icons.
        if (viewPager != view) {
            if (viewPager != null) {
                viewPager.setOnPageChangeListener(null);
            }
            // This check runs after the old pager was unhooked, so on failure viewPager still
            // points to the old pager, which no longer sends events here.
            if (view.getAdapter() == null) {
                throw new IllegalStateException(
                        "CustomViewPager does not have adapter instance.");
            }
            viewPager = view;
            view.setOnPageChangeListener(this);
        }
        notifyDataSetChanged();
    }
    @Override
    public void notifyDataSetChanged() {
        // All icons are removed first, so each call rebuilds the row from scratch.
        container.removeAllViews();
        if (controlMap == null) {
            controlMap = ConfigurationManager.getInstance().getSectionMap(sectionMap);
            // With no map, the method returns before reapplying the current item or requesting
            // layout.
            if (controlMap == null) return;
        }
        // Requires setViewPager to have bound a pager with an adapter.
        int count = viewPager.getAdapter().getCount();
        // A single page, or none, gets no icons.
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                ImageView image = new ImageView(getContext(), null, R.attr.vpiIconPageIndicatorStyle);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ConfigurationManager.getInstance().applyPageIndicator(image, controlMap);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                // At density 2.0 each side gets 6 px. Width 0 with weight 1 makes every icon take
                // an equal share of the row.
                lp.setMargins((int) (3 * density), 0, (int) (3 * density), 0);
                container.addView(image, lp);
            }
        }

        // With 3 pages and currentPage 5, currentPage becomes 2 before it is reapplied.
        if (currentPage > count) {
            currentPage = count - 1;
        }
        setCurrentItem(currentPage);
        requestLayout();
    }
    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }
    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("CustomViewPager has not been bound.");
        }
        currentPage = item;
        // Setting the pager's item can fire onPageSelected, which calls back into this method with
        // the same item.
        viewPager.setCurrentItem(item);

        int tabCount = container.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = container.getChildAt(i);
            // Only the icon at item is selected. An item outside 0..count-1 leaves every icon
            // deselected and posts no scroll.
            boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToChild(item);
            }
        }
    }
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }
    public void setUpViewWithAttributes(String section, String controlId) {
        // Stored for the lazy lookup in notifyDataSetChanged, and it has no effect once controlMap
        // is non-null.
        Map<String, String> sectionMap = new HashMap<>();
        sectionMap.put("section", section);
        sectionMap.put("controlId", controlId);
        this.sectionMap = sectionMap;
    }
    /**
     * A map set here replaces the configuration lookup in notifyDataSetChanged(). Setting null makes the next rebuild
     * look it up again.
     */
    public void setControlMap(Map controlMap) {
        this.controlMap = controlMap;
    }
}
