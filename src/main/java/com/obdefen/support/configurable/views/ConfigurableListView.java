/*
 * A ListView configured from a map through applyListView, with an optional footer inflated from a
 * layout attribute. An optional wrap-content mode measures every row so the list can sit inside a
 * scrolling parent. Unlike the other controls, the constructors always call setUpView, which
 * checks manual itself. getParams sends no synchronous key.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.brarera.store.PMIAPPM05400.R;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.views.HealthWarning;

import java.util.HashMap;
import java.util.Map;

public class ConfigurableListView extends ListView implements ConfigurableControl {
    private String controlId;
    private String section;
    private boolean manual;

    private boolean wrapContent;

    private Map controlMap;
    /**
     * -1 means no footer, which is also the fallback passed to getResourceId.
     */
    private int footerLayoutId = -1;
    private View footerView;
    private boolean reversed = false;


    public ConfigurableListView(final Context context) {
        super(context);
    }

    public ConfigurableListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            setUpView();
        }
    }

    public ConfigurableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            setUpView();
        }
    }

    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (wrapContent) {
            // measure with an unbounded height so the list shows all its rows
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // The measured height is written into the layout params, so the params must exist (the
            // view needs a parent) and the height stays fixed until the next measure.
            params.height = getMeasuredHeight();
            setLayoutParams(params);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    
    /**
     * Does nothing when manual. Each call replaces the footer, so setSection or setMap after
     * construction leave one copy. The footer is inflated with this as parent only for its
     * layout params.
     */
    @Override
    public void setUpView() {
        if(!manual) {
            if (footerLayoutId != -1) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (footerView != null) removeFooterView(footerView);
                footerView = inflater.inflate(footerLayoutId, this, false);
                // A HealthWarning footer receives this list's section before loadMode is called.
                if (footerView instanceof HealthWarning) {
                    ((HealthWarning) footerView).setSection(section);
                    ((HealthWarning) footerView).loadMode();
                }
                addFooterView(footerView);
            }

            // The map is fetched only when none is cached; setSection clears it first.
            if (controlMap == null) controlMap = ConfigurationManager.getInstance().getSectionMap(getParams());
            ConfigurationManager.getInstance().applyListView(this, controlMap);
        }
    }

    
    @Override
    public void setSection(String section) {
        this.section = section;
        controlMap = null;
        setUpView();
    }

    @Nullable
    @Override
    public String getSection() {
        return section;
    }

    private void readAttributes(final Context context, final AttributeSet attributeSet) {
        // Only attributes set in XML are visited, so footerLayoutId keeps -1 when no footer is
        // given.
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ConfigurableListView);
        final int index = typedArray.getIndexCount();
        for (int i = 0; i < index; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    controlId = typedArray.getString(attr);
                    break;
                case 3:
                    section = typedArray.getString(attr);
                    break;
                case 1:
                    footerLayoutId = typedArray.getResourceId(attr, -1);
                    break;
                case 2:
                    manual = typedArray.getBoolean(attr, false);
                    break;
                case 4:
                    wrapContent = typedArray.getBoolean(attr, false);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
    }

    
    /**
     * Unlike the other controls, there is no synchronous entry.
     */
    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("controlId", controlId);
        params.put("section", section);

        return params;
    }

    @Override
    public void setReversed(Boolean reversed) {
        if (reversed != null) this.reversed = reversed;
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    
    /**
     * Replaces the map and reruns setup, including replacing the footer.
     */
    public void setMap(Map map) {
        controlMap = map;
        setUpView();
    }
}
