/*
 * A LinearLayout styled, and possibly reversed, from a configuration map, which can also be
 * checked. The constructors read controlId, section, manual and synchronous from XML and, unless
 * manual is set, call setUpView. setUpView fetches the map by those params and passes it to
 * applyReversedLayoutMap. setChecked adds android's state_checked to the drawable state, so
 * selector backgrounds can show the checked look.
 */
package com.obdefen.support.configurable.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.brarera.store.PMIAPPM05400.R;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.HashMap;
import java.util.Map;

public class ConfigurableLinearLayout extends LinearLayout implements Checkable, ConfigurableControl {
    private static final int[] CHECKED_STATE_ATTRS = {android.R.attr.state_checked};
    private String controlId;
    private String section;

    private boolean manual;

    private boolean synchronous;

    /**
     * Cached after the first lookup; setSection clears it so the next setUpView fetches it again,
     * and setMap replaces it.
     */
    private Map controlMap;
    private boolean checked = false;
    private boolean reversed = false;

    /**
     * Reads no attributes and does not run setUpView.
     */
    public ConfigurableLinearLayout(Context context) {
        super(context);
    }

    public ConfigurableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            if (!manual)
                setUpView();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    
    @Override
    public void getLocationOnScreen(int[] location) {
        super.getLocationOnScreen(location);
    }

    public ConfigurableLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            if (!manual) setUpView();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConfigurableLinearLayout(final Context context, final AttributeSet attrs, final int defStyle, final int deff) {
        super(context, attrs, defStyle, deff);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            if (!manual) setUpView();
        }
    }

    
    @Override
    public void setUpView() {
        // The map is fetched only when none is cached.
        if (controlMap == null) controlMap = ConfigurationManager.getInstance().getSectionMap(getParams());
        ConfigurationManager.getInstance().applyReversedLayoutMap(this, controlMap, getParams());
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
        // Only attributes set in XML are visited, so synchronous stays false when it is absent.
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ConfigurableLinearLayout);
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
                    manual = typedArray.getBoolean(attr, false);
                    break;
                case 4:
                    synchronous = typedArray.getBoolean(attr, true);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
    }

    
    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("controlId", controlId);
        params.put("section", section);
        params.put("synchronous", Boolean.toString(synchronous));

        return params;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState;
        if (isChecked()) {
            // One extra slot is reserved only when checked, for the merged state_checked.
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, CHECKED_STATE_ATTRS);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    
    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // The state is refreshed only on a real change, so repeated setChecked(true) calls do not
        // rebuild it.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    
    @Override
    public void setReversed(Boolean reversed) {
        // A null argument leaves the flag unchanged.
        if (reversed != null) this.reversed = reversed;
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    
    /**
     * Replaces the map and reapplies it at once.
     */
    public void setMap(Map map) {
        controlMap = map;
        setUpView();
    }
}
