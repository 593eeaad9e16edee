/*
 * Builds a spinner whose options and properties come from ConfigurationManager and which tracks
 * whether the current choice is valid. Constructors that take attributes read controlId, section,
 * a nine-patch array and an empty-allowed flag. setUpView then applies the configuration and
 * installs a selection listener. setAdapter, setValue and that listener each call validate, which
 * recomputes the flag from the selected label, mandatory and the optional pattern, and notifies
 * only when it flips. Values are read and matched by label, not by key.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.configurable.interfaces.KeyedValue;
import com.obdefen.support.configurable.interfaces.ValidationListener;
import com.obdefen.support.configurable.interfaces.Validatable;
import com.brarera.store.PMIAPPM05400.R;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.main.adapters.OptionsAdapter;

import java.util.HashMap;
import java.util.Map;

public class ConfigurableSpinner extends AppCompatSpinner implements ConfigurableControl, Validatable, KeyedValue {

    private String section;
    private String controlId;
    private int[] ninePatchData;
    private boolean mandatory;
    private String validationRegexp;
    private boolean valid;
    private ValidationListener validationListener;
    private boolean emptyAllowed;
    /**
     * Index of a placeholder option, set in setAdapter; 0 means none, because position 0 never
     * counts as a placeholder.
     */
    private int placeholderPosition;

    private boolean reversed = false;

    public ConfigurableSpinner(Context context) {
        // Only installs the selection listener; no attributes or configuration are applied, so
        // section and controlId stay null.
        super(context);
        attachListeners();
    }

    public ConfigurableSpinner(Context context, int mode) {
        super(context, mode);
        attachListeners();
    }

    public ConfigurableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        setUpView();
    }

    public ConfigurableSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        setUpView();
    }

    public ConfigurableSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
        readAttributes(context, attrs);
        setUpView();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableSpinner);
        for (int i = 0, attrCount = typedArray.getIndexCount(); i < attrCount; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    controlId = typedArray.getString(attr);
                    break;

                case 3:
                    section = typedArray.getString(attr);
                    break;

                case 2:
                    // Resource id of an integer array; 0 means no resource was given, and
                    // ninePatchData stays null.
                    int ninePatchArrayId = typedArray.getResourceId(attr, 0);
                    if (ninePatchArrayId != 0) {
                        ninePatchData = getResources().getIntArray(ninePatchArrayId);
                    }
                    break;
                case 1:
                    emptyAllowed = typedArray.getBoolean(attr, false);
                    break;
            }
        }
        typedArray.recycle();
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setIsMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getValidationRegexp() {
        return validationRegexp;
    }

    public void setValidationRegexp(String validationRegexp) {
        this.validationRegexp = validationRegexp;
    }

    /**
     * Runs after readAttributes in the attribute constructors and again on each setSection; each
     * run installs a new ItemSelectionListener, replacing any OnItemSelectedListener set from
     * outside.
     */
    @Override
    public void setUpView() {

        //Populate view properties and datasource based on what's in the configuration file
        ConfigurationManager.getInstance().applyControl(this, getParams());

        //Hookup listeners
        attachListeners();
    }

    private void attachListeners() {
        //OnItemSelectedListener
        setOnItemSelectedListener(new ItemSelectionListener());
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
    public int[] getNinePatchData() {
        return ninePatchData;
    }

    @Override
    public void setNinePatchData(int[] ninePatchData) {
        this.ninePatchData = ninePatchData;
    }

    public void applyMap(Map map) {
        ConfigurationManager.getInstance().applySpinnerConfig(this, map, true);
    }

    @Override
    public String getValue() {
        //Use the label, not the internal key.
        return getLabelAt(getSelectedItemPosition());
    }

    @Override
    public String getKey() {
        // Reads the "key" entry of this control's section map, which must be a String.
        return (String) ConfigurationManager.getInstance().getSectionMap(getParams())
                .get("key");
    }

    /**
     * Resolves a label by adapter type: an OptionsAdapter supplies its own label; an ArrayAdapter
     * item is the label, or null for a negative position such as no selection; any other adapter
     * ignores position and returns the selected item.
     */
    public String getLabelAt(int position) {

        String label = null;

        SpinnerAdapter adapter = getAdapter();

        if (adapter instanceof OptionsAdapter) {
            label = (String) ((OptionsAdapter) adapter).getLabelAt(position);

        } else if (adapter instanceof ArrayAdapter) {
            label = position >= 0 ? (String) adapter.getItem(position) : null;
        } else {
            label = (String) getSelectedItem();
        }

        return label;
    }

    @Override
    public void setValue(Object val) {
        //Look for provided option in available options
        boolean matchFound;
        // Compares val against labels, since getItemAtPosition returns getLabelAt; with labels Red
        // and Blue, setValue("Blue") selects position 1.
        for (int n = 0; n < getCount(); n++) {
            matchFound = getItemAtPosition(n).equals(val);
            if (matchFound) {
                setSelection(n);
                validate();
                return;
            }
        }

        //No match found, just select the placeholder and carry on
        setSelection(placeholderPosition);
        validate();
    }

    @Override
    public Object getItemAtPosition(int position) {
        // Overridden so callers of the AdapterView method get labels rather than raw adapter
        // items.
        return getLabelAt(position);
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public void showValidationError() {
        //not implemented
    }

    /**
     *
     * @return true if a placeholder option is selected
     */
    private boolean isPlaceholderSelected() {
        boolean placeholderSelected = placeholderPosition > 0 && placeholderPosition == getSelectedItemPosition();
        return placeholderSelected;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);

        if (adapter instanceof OptionsAdapter) {
            // The placeholder is taken to sit at getCount(): an OptionsAdapter with 4 items and a
            // placeholder gives position 4. Other adapter types keep the previous position.
            placeholderPosition = ((OptionsAdapter) adapter).hasPlaceholder() ? adapter.getCount() : 0;
        }

        validate();
    }

    private void validate() {

        // valid starts false, so a first check that passes notifies the listener and one that
        // fails does not.
        boolean previouslyValid = valid;

        //There is an explicit value
        if (!isPlaceholderSelected() && getValue() != null && getValue().length() > 0) {
            if (validationRegexp != null) {
                // String.matches needs the whole label to match; pattern "[0-9]+" accepts "42" but
                // not "42a".
                valid = getValue().matches(validationRegexp);
            } else {
                valid = true;
            }
        } else {
            // With no value or the placeholder chosen, the choice is valid only when the spinner
            // is not mandatory.
            valid = mandatory ? false : true;
        }

        //If validation state changed and there is a listener
        if (valid != previouslyValid && validationListener != null) {
            validationListener.onValidationChanged(valid);
        }
    }

    /**
     * Revalidates whenever the selection changes or clears.
     */
    public class ItemSelectionListener implements OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            validate();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            validate();
        }
    }

    @Override
    public void setValidationChangeListener(ValidationListener listener) {
        validationListener = listener;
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
}
