/*
 * Builds a horizontal row of a configurable text label and a Switch, configured from a section
 * map, and exposes the row as one checkable value. Constructors that take attributes read
 * controlId, section and synchronous. setUpView then takes the reversed flag from section config,
 * recreates both children in the order it implies and applies the control map to the label.
 * setSection and setControlMap rerun that setup, so checks, toggles and listeners go to whichever
 * children the latest setup made. The value is the checked state, and isValid always returns true.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.configurable.interfaces.ValidationListener;
import com.obdefen.support.configurable.interfaces.Validatable;
import com.brarera.store.PMIAPPM05400.R;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.logging.FileLogger;

import java.util.HashMap;
import java.util.Map;

public class ConfigurableSwitch extends LinearLayout implements Checkable, ConfigurableControl, Validatable {

    /**
     * Checked state used when setValue receives null.
     */
    private static final boolean DEFAULT_ENABLED = true;

    private String controlId,
            section;
    private boolean synchronous;
    private Switch switchControl;
    private ConfigurableTextView labelView;
    private ValidationListener validationListener;
    private Map controlMap;
    /**
     * Set through setSwitchMargins and read only by setUpView, so they must be set before setup
     * runs to take effect.
     */
    int marginLeft,
            marginTop,
            marginRight,
            marginBottom;

    private boolean reversed = false;

    public ConfigurableSwitch(Context context) {
        // Creates no children, so switchControl and labelView stay null until setSection or
        // setControlMap runs setup.
        super(context);
    }

    public ConfigurableSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        setUpView();
    }

    public ConfigurableSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        setUpView();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableSwitch);
        for (int i = 0, attrCount = typedArray.getIndexCount(); i < attrCount; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    controlId = typedArray.getString(attr);
                    break;
                case 2:
                    section = typedArray.getString(attr);
                    break;
                case 1:
                    // Read only when present in the XML; otherwise synchronous stays false and
                    // setUpView consults section config for the reversed flag.
                    synchronous = typedArray.getBoolean(attr, false);
                    break;
            }
        }
        typedArray.recycle();
    }

    public void setSwitchMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    @Override
    public void setUpView() {

        // Skipped for synchronous controls or an empty section. The section-level isReversed
        // applies first and a control-level entry overrides it; setReversed ignores null, so a
        // missing key keeps the earlier value.
        if (!synchronous && section != null && section.length() > 0) {
            setReversed((Boolean) ConfigurationManager.getInstance().getSectionConfig(section)
                    .get("isReversed"));

            if (controlId != null && controlId.length() > 0 &&
                    ConfigurationManager.getInstance().getSectionConfig(section).containsKey(controlId)) {

                setReversed((Boolean) ((Map) ConfigurationManager.getInstance()
                        .getSectionConfig(section).get(controlId)).get("isReversed"));
            }
        }

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A repeated setup replaces the label and switch of the previous one.
        removeAllViews();

        //Create text component
        labelView = new ConfigurableTextView(getContext());
        // Width 0 with weight 1 lets the label take all width left after the wrap-content switch.
        LayoutParams arrayLayoutParams = generateDefaultLayoutParams();
        arrayLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        arrayLayoutParams.width = 0;
        arrayLayoutParams.weight = 1;
        labelView.setGravity(Gravity.CENTER_VERTICAL);

        //Create switch component
        switchControl = new Switch(getContext());
        switchControl.setTextOff("O");
        switchControl.setTextOn("I");
        LayoutParams stateLayoutParams = generateDefaultLayoutParams();
        stateLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        stateLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Reversed puts the switch first, with margins only on the outer and vertical sides:
        // setSwitchMargins(8, 4, 8, 4) gives the switch (8, 4, 0, 4) and the label (0, 4, 8, 4),
        // with no gap between them. The normal order applies no margins.
        if (isReversed()) {
            stateLayoutParams.setMargins(marginLeft, marginTop, 0, marginBottom);
            arrayLayoutParams.setMargins(0, marginTop, marginRight, marginBottom);
            addView(switchControl, stateLayoutParams);
            addView(labelView, arrayLayoutParams);

        } else {
            addView(labelView, arrayLayoutParams);
            addView(switchControl, stateLayoutParams);
        }

        // Fetched once; a map from setControlMap, or one fetched earlier, is kept even when the
        // section changes.
        if (controlMap == null) {
            controlMap = ConfigurationManager.getInstance().getSectionMap(getParams());
        }

        if (controlMap != null) {
            setVisibility(VISIBLE);
            ConfigurationManager.getInstance().applyTextView(labelView, controlMap);
        } else {
            // Without a control map, the row is logged as missing and hidden, taking no layout
            // space.
            FileLogger.logMissingControl(section, controlId);
            this.setVisibility(GONE);
        }
    }

    @Override
    public void setSection(String section) {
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
        params.put("section", section);
        params.put("controlId", controlId);
        return params;
    }

    @Override
    public boolean isChecked() {
        // Before any setup there is no switch, so the row reads as unchecked and setChecked and
        // toggle do nothing.
        return switchControl != null ? switchControl.isChecked() : false;
    }

    @Override
    public void setChecked(boolean b) {
        if (switchControl != null) {
            switchControl.setChecked(b);
        }
    }

    @Override
    public void toggle() {
        if (switchControl != null) {
            switchControl.toggle();
        }
    }

    @Override
    public Boolean getValue() {
        return isChecked();
    }

    @Override
    public String getKey() {
        return (String) ConfigurationManager.getInstance().getSectionMap(getParams())
                .get("key");
    }

    @Override
    public void setValue(Object val) {
        // Non-null values must be Boolean; null turns the switch on through DEFAULT_ENABLED.
        setChecked(val != null ? (Boolean) val : DEFAULT_ENABLED);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void showValidationError() {
        //not implemented
    }

    @Override
    public void setValidationChangeListener(ValidationListener listener) {
        validationListener = listener;
    }

    /**
     * Switch-exclusive: Sets the listener for the Switch control component
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Needs setUpView to have run, and the listener is lost when a later setup creates a new
        // switch.
        switchControl.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the on click listener for this switch control. Only the Switch control
     * component receives the listener, not the container layout
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Same precondition; taps on the label or the row's padding do not reach this listener.
        switchControl.setOnClickListener(listener);
    }

    /**
     * Switch-exclusive: Sets the on click listener for the {@link com.obdefen.support.configurable.views.ConfigurableTextView}
     * used to display the text content on the switch control
     */
    public void setTextViewOnClickListener(OnClickListener listener) {
        // Needs setUpView to have run, and a later setup replaces the label and drops this
        // listener.
        labelView.setOnClickListener(listener);
    }

    public void setControlMap(Map controlMap){
        this.controlMap = controlMap;
        setUpView();
    }

    @Override
    public void setReversed(Boolean isReversed) {
        if (isReversed != null) {
            this.reversed = isReversed;
        }
    }

    @Override
    public boolean isReversed() {
        return this.reversed;
    }

    public Map getControlMap() {
        return controlMap;
    }
}
