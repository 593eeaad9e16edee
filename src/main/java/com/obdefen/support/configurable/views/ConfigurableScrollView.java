/*
 * Wraps a ScrollView so its settings come from ConfigurationManager and its scroll offsets can be
 * reported to one listener. Constructors that take attributes read controlId, section, synchronous
 * and a defer flag. They then run setUpView unless setup is deferred. setUpView passes getParams
 * to applyControl, and setSection reruns it with the new section.
 */
package com.obdefen.support.configurable.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.configurable.interfaces.ScrollListener;
import com.brarera.store.PMIAPPM05400.R;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.HashMap;
import java.util.Map;

public class ConfigurableScrollView extends ScrollView implements ConfigurableControl {

    /**
     * Holds one listener at a time; setScrollViewListener replaces it and null stops forwarding.
     */
    private ScrollListener scrollListener = null;

    private String section;
    private String controlId;
    private boolean synchronous;
    private boolean deferSetup;

    private boolean reversed = false;

    public void setScrollViewListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public ConfigurableScrollView(Context context) {
        // Reads no attributes, so controlId stays null and no configuration is applied until
        // setSection runs setup.
        super(context);
    }

    public ConfigurableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout previews return before any configuration lookup.
        if (isInEditMode()) {
            return;
        }
        readAttributes(context, attrs);
        // With the defer attribute true, nothing is applied here; the owner must call setSection
        // or setUpView later for the configuration to take effect.
        if (!deferSetup) {
            setUpView();
        }
    }

    public ConfigurableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }
        readAttributes(context, attrs);
        if (!deferSetup) {
            setUpView();
        }
    }

    @TargetApi(21)
    public ConfigurableScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (isInEditMode()) {
            return;
        }
        readAttributes(context, attrs);
        if (!deferSetup) {
            setUpView();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Indexes are read from the ConfigurableLinearLayout attribute set, so the XML attributes
        // this view accepts are the ones declared there.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableLinearLayout);
        // Only indexes present in the XML are visited; absent booleans keep their false field
        // defaults, and unlisted indexes are ignored.
        for (int i = 0, attrCount = typedArray.getIndexCount(); i < attrCount; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    controlId = typedArray.getString(attr);
                    break;
                case 3:
                    section = typedArray.getString(attr);
                    break;
                case 4:
                    synchronous = typedArray.getBoolean(attr, true);
                    break;
                case 1:
                    deferSetup = typedArray.getBoolean(attr, false);
                    break;
            }
        }
        typedArray.recycle();
    }

    // Forwards scroll changes to the registered listener
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Sets view attributes using values from ConfigurationManager, based on this views
     * ID and its parent section's ID
     */
    @Override
    public void setUpView() {
        ConfigurationManager.getInstance().applyControl(this, getParams());
    }

    @Override
    public void setReversed(Boolean isReversed) {
        if (isReversed != null) {
            // Null keeps the current value.
            this.reversed = isReversed;
        }
    }

    @Override
    public boolean isReversed() {
        return this.reversed;
    }

    @Override
    public void setSection(String section) {
        // Reruns setup at once, even when the defer attribute held back the first one.
        this.section = section;
        setUpView();
    }

    @Nullable
    @Override
    public String getSection() {
        return section;
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("controlId", controlId);
        params.put("section", section);
        // Sent to applyControl as "true" or "false"; an unset controlId or section goes in as a
        // null value.
        params.put("synchronous", Boolean.toString(synchronous));
        return params;
    }
}
