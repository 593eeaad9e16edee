/*
 * Builds a row of single-character boxes whose count, mandatory flag, validation pattern and look
 * come from a ConfigurationManager section looked up by controlId, section and synchronous. Every
 * box shares this view's text, key and editor listeners: typing moves focus right, clearing a box
 * moves it left, and Delete in an empty box steps back. Each text change joins all boxes into the
 * PIN, revalidates it, notifies the validation listener when the result changes and refreshes the
 * Valid drawable state, which the boxes mirror. A missing or hidden section leaves the view GONE
 * with no boxes, and setSection rebuilds everything for a new section.
 */
package com.brarera.iqos.views.pininput;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.configurable.interfaces.SectionControl;
import com.obdefen.support.configurable.interfaces.ValidationListener;
import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.store.PMIAPPM05400.R;

import java.util.HashMap;
import java.util.Map;

public class DynamicPinInput extends LinearLayout
        implements TextWatcher, View.OnKeyListener, TextView.OnEditorActionListener, ConfigurableControl,
        SectionControl {
    /**
     * Custom state merged into the drawable state while the PIN is valid.
     */
    private static final int[] VALID_STATE = { R.attr.Valid };
    private String section;
    private PinEnteredListener pinListener;
    /**
     * Replaced by the section's inputs_number before any box is created.
     */
    private Integer inputsNumber = 10;
    private int inputWidth;
    private int inputHeight;
    /**
     * False unless the attribute is present; it is passed as a string in getParams.
     */
    private boolean synchronous;
    private String validationRegexp;
    /**
     * lastEditable and lastLength remember what afterTextChanged last handled, so a repeated
     * callback for the same box and length does nothing.
     */
    private Editable lastEditable;
    private int lastLength;
    private ValidationListener validationListener;
    private boolean valid;
    private boolean mandatory;
    private String controlId;
    private int[] intArrayValues;
    private KeyboardActionListener keyboardActionListener;
    private boolean reversed = false;

    public DynamicPinInput(Context context) {
        super(context);
        setup(null);
    }

    public DynamicPinInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    public DynamicPinInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(attrs);
    }

    /**
     * Attributes are read first because getParams builds the config lookup from controlId,
     * section and synchronous. If the section is missing or hidden, the view goes GONE and no
     * boxes are created.
     */
    private void setup(AttributeSet attrs) {
        if (attrs != null) {
            readAttributes(getContext(), attrs);
        }

        ConfigurationManager configManager = ConfigurationManager.getInstance();
        Map config = configManager.getSectionMap(getParams());
        if (config != null && configManager.isVisible(config)) {
            setOrientation(HORIZONTAL);
            // Tapping the row toggles the soft keyboard rather than focusing a box.
            setOnClickListener(view -> {
                InputMethodManager imm =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                                              InputMethodManager.HIDE_NOT_ALWAYS);
            });

            // setUpView must run first, because it sets inputsNumber, which addInputs uses as the
            // box count.
            setUpView();
            addInputs();
        } else {
            setVisibility(GONE);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DynamicPinInput);

        int count = a.getIndexCount();
        for (int i = 0; i < count; ++i) {
            int key = a.getIndex(i);
            // Keys are raw styleable indexes: 0 controlId, 1 nine-patch int array, 2 section, 3
            // synchronous, 4 and 5 box width and height. Attributes that are not present are never
            // visited, so their fields keep their defaults, e.g. a width of 0.
            switch (key) {
                case 0:
                    controlId = a.getString(key);
                    break;
                case 1:
                    int dataArrayId = a.getResourceId(key, 0);
                    if (dataArrayId != 0) {
                        intArrayValues = getResources().getIntArray(dataArrayId);
                    }
                    break;
                case 2:
                    this.section = a.getString(key);
                    break;
                case 3:
                    synchronous = a.getBoolean(key, true);
                    break;
                case 4:
                    inputWidth = (int) a.getDimension(key, 0f);
                    break;
                case 5:
                    inputHeight = (int) a.getDimension(key, 0f);
                    break;
                default:
                    break;
            }
        }

        a.recycle();
    }

    private InputFilter[] createFilters() {
        InputFilter[] filters = new InputFilter[1];
        // Limits each box to one character of text.
        filters[0] = new InputFilter.LengthFilter(1);
        return filters;
    }

    private void addInputs() {

        // Boxes alternate with weight-1 spacers, so n boxes give 2n − 1 children and leftover
        // width is spread evenly between them; child 0 is the first box.
        for (int i = 0; i < inputsNumber; ++i) {
            ConfigurableEditText view = new ConfigurableEditText(getContext());
            view.setSelectAllOnFocus(true);
            view.setGravity(Gravity.CENTER);
            view.setImeOptions(EditorInfo.IME_ACTION_DONE);
            view.setOnEditorActionListener(this);
            view.setPadding(0, 0, 0, 0);
            view.setCursorVisible(false);
            // Boxes take the row's drawable state, so the Valid state set on this view shows on
            // every box.
            view.setDuplicateParentStateEnabled(true);
            view.setOnKeyListener(this);
            view.addTextChangedListener(this);
            view.setNinePatchData(intArrayValues);
            view.applyControlMap(ConfigurationManager.getInstance().getSectionMap(getParams()));
            view.setFilters(createFilters());
            // Each box overwrites the pattern, so the value from the last box is the one used.
            validationRegexp = view.getValidationRegexp();
            addView(view, createInputParams());
            if (i != inputsNumber - 1) {
                addView(new View(getContext()), createSpacerParams());
            }
        }
    }

    private LayoutParams createInputParams() {
        // Sizes come from the width and height attributes and are 0 when those attributes are
        // absent.
        return new LayoutParams(inputWidth, inputHeight);
    }

    private LayoutParams createSpacerParams() {
        LayoutParams params;
        params = new LayoutParams(0, inputHeight);
        params.weight = 1;
        return params;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Handles only the key-up of Delete in a box that is already empty: focus moves to the box
        // on the left, and the dedup memory is reset so the next edit there is not skipped.
        // Key-down and all other keys pass through.
        if (((EditText) v).getText().toString().length() == 0) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    View prevView = v.focusSearch(View.FOCUS_LEFT);
                    if (prevView != null) {
                        prevView.requestFocus();
                    }
                    lastEditable = null;
                    lastLength = 0;
                    consumed = true;
                }
            }
        }
        return consumed;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The focused box is taken as the one that changed; with nothing focused, there is no
        // focus move and no pin callback.
        View view = findFocus();
        if (view == null) {
            return;
        } else if (lastEditable == editable && lastLength == editable.length()) {
            return;
        } else {
            lastEditable = editable;
            lastLength = editable.length();
        }

        View nextView;
        // A filled box sends focus right and an emptied box sends it left; when focusSearch
        // returns null, focus stays where it is.
        if (editable.length() > 0) {
            nextView = view.focusSearch(View.FOCUS_RIGHT);
        } else {
            nextView = view.focusSearch(View.FOCUS_LEFT);
        }
        if (nextView != null) {
            nextView.requestFocus();
        }
        if (pinListener != null) {
            String pin = getPin();
            // Receives the joined text and the box count: four boxes holding 1, 2, empty, empty
            // send "12" and 4.
            pinListener.onPinEntered(pin, inputsNumber);
        }
    }

    public void setOnPinEnteredListener(PinEnteredListener listener) {
        pinListener = listener;
    }

    public String getValidationRegexp() {
        return validationRegexp;
    }

    public void setValidationRegexp(String validationRegexp) {
        this.validationRegexp = validationRegexp;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public String getKey() {
        return (String) ConfigurationManager.getInstance()
                                            .getSectionMap(getParams())
                                            .get("key");
    }

    @Override
    public void showValidationError() {
        //not implemented
    }

    @Override
    public void setValidationChangeListener(ValidationListener validationListener) {
        this.validationListener = validationListener;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.mandatory = isMandatory;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged fires before afterTextChanged, so validity is already current when the pin
        // listener is called.
        updateValidity();
    }

    public DynamicPinInput clearPin() {
        int count = this.getChildCount();
        // Each setText fires that box's watchers, so validity is rechecked per box, and a focused
        // box may move focus.
        for (int i = 0; i < count; i++) {
            View view = this.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }
        }

        return this;
    }

    public DynamicPinInput focusFirst() {
        View view = this.getChildAt(0);
        if (view != null) {
            view.requestFocus();
        }
        return this;
    }

    public String getPin() {
        StringBuilder pin = new StringBuilder();
        int count = this.getChildCount();
        // Empty boxes add nothing, so positions are lost: boxes holding 1, empty and 3 give "13".
        // Spacers are skipped by the EditText check.
        for (int i = 0; i < count; i++) {
            View view = this.getChildAt(i);
            if (view instanceof EditText) {
                pin.append(((EditText) view).getText().toString());
            }
        }
        return pin.toString();
    }

    @Override
    public void setUpView() {
        Map map = ConfigurationManager.getInstance().getSectionMap(getParams());
        // inputs_number must be stored as a numeric String, since the cast or Integer.parseInt
        // throws otherwise; mandatory, when present, must be a Boolean.
        inputsNumber = Integer.parseInt((String) map.get("inputs_number"));

        if (map.containsKey("mandatory")) {
            mandatory = (Boolean) map.get("mandatory");
        }
        // Validity holds from the start, not only after the first text change.
        updateValidity();
    }

    @Override
    public void setSection(String sectionName) {
        this.section = sectionName;
        // The boxes are built anew for the new section, which may also show the view again.
        removeAllViews();
        setVisibility(VISIBLE);
        // setup(null) skips attribute reading, so controlId, synchronous, the sizes and the
        // nine-patch data from inflation are kept.
        setup(null);
    }

    @Nullable
    @Override
    public String getSection() {
        return section;
    }

    @Override
    public HashMap<String, String> getParams() {
        // These three values select the config section for setup, setUpView, addInputs and getKey;
        // changing any of them selects a different section.
        final HashMap<String, String> params = new HashMap<>();
        params.put("controlId", controlId);
        params.put("section", section);
        params.put("synchronous", Boolean.toString(synchronous));
        return params;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Done on any box hands the whole PIN to the keyboard listener; without a listener, the
        // action is not consumed.
        boolean consumed = false;
        if (keyboardActionListener != null) {
            consumed = keyboardActionListener.onKeyboardAction(getPin(), actionId, event);
        }
        return consumed;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for VALID_STATE, which is merged in only while the PIN is
        // valid.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (valid) {
            mergeDrawableStates(drawableState, VALID_STATE);
        }

        return drawableState;
    }

    private void updateValidity() {
        boolean validityChanged;
        boolean wasValid = valid;

        String pin = getPin();

        // An empty PIN is valid exactly when it is not mandatory. A non-empty PIN must match the
        // whole pattern through String.matches, or passes when no pattern is set, e.g. the pattern
        // [0-9]+ rejects "12a".
        if (pin.isEmpty()) {
            valid = (mandatory) ? (false) : (true);
        } else {
            valid = validationRegexp == null || pin.matches(validationRegexp);
        }

        validityChanged = valid != wasValid;

        // The listener and the drawable refresh run only on an actual change, so repeated equal
        // results cause no callbacks.
        if (validityChanged) {
            if (validationListener != null) {
                validationListener.onValidationChanged(valid);
            }
            refreshDrawableState();
        }
    }

    public void setOnKeyboardAction(KeyboardActionListener keyboardActionListener) {
        this.keyboardActionListener = keyboardActionListener;
    }

    @Override
    public void setReversed(Boolean reversed) {
        // A null argument leaves the current value unchanged.
        if (reversed != null) {
            this.reversed = reversed;
        }
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }
}
