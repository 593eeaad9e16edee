/*
 * Composite view made of single-character EditText boxes, arranged in rows inside parent_layout
 * and acting as a configurable form control. The controlId and section read from XML attributes
 * look up a config map in ConfigurationManager; that map sets the mandatory flag, the validation
 * regex and the text styles. styleEditTexts then gives every box its filters and its key, focus,
 * text and editor listeners. On each character change, validity is recomputed from the joined box
 * contents (getPin), focus moves to the next box, every box is recoloured, and the
 * ValidationListener is told the result.
 */
package com.brarera.iqos.views.serial_number_input;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.configurable.interfaces.SectionControl;
import com.obdefen.support.configurable.interfaces.ValidationListener;
import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.config2.TextStyle;
import com.brarera.iqos.views.pininput.KeyboardActionListener;
import com.brarera.store.PMIAPPM05400.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SerialNumberInput extends LinearLayout implements TextWatcher, TextView.OnEditorActionListener,
        ConfigurableControl, SectionControl {

    private String validationRegexp;

    /**
     * Unlike the other constructors, this one neither reads attributes nor inflates the box
     * layout.
     */
    public SerialNumberInput(Context context) {
        super(context);
    }

    public SerialNumberInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initView because setUpView builds its config lookup from
        // controlId and section.
        loadAttributes(context, attrs);
        initView();
    }

    public SerialNumberInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SerialNumberInput(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs);
        initView();
    }

    private List<EditText> editTexts = new ArrayList<>();

    /**
     * Converts density-independent pixels to pixels with the display metrics; for example, 10 at a
     * density of 2.0 gives 20.
     */
    public static float dipToPx(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Accordion);
        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = typedArray.getIndex(i);
            // attribute indices: 0 is the control id, 2 is the section name
            switch (attr) {
                case 0:
                    controlId = typedArray.getString(attr);
                    break;

                case 2:
                    section = typedArray.getString(attr);
                    break;
            }
        }
        // The TypedArray is recycled only after both strings have been copied out of it.
        typedArray.recycle();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that merging the single Valid state always fits; that
        // state is added only while valid is true.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (valid) {
            mergeDrawableStates(drawableState, VALID_STATE_SET);
        }

        return drawableState;
    }

    /**
     * Rules: a mandatory control is valid only when non-empty and, if a regex is set, when the
     * whole joined value matches it. A non-mandatory control is always valid. For example, with a
     * mandatory regex [0-9]+, "12" is valid but "1A" and "" are not. The listener and the drawable
     * state are updated only when the result changes.
     */
    private void updateValidity() {
        // Holds the previous validity so the change can be detected after the new value is stored.
        boolean invalidating = this.valid;
        String input = getPin();
        boolean validating = false;

        if (mandatory && input.length() > 0) {
            if (validationRegexp == null) {
                validating = true;
            } else {
                validating = input.matches(validationRegexp);
            }
        } else if (!mandatory) {
            validating = true;
        }

        this.valid = validating;

        if (this.valid != invalidating) {
            if (validationListener != null) {
                validationListener.onValidationChanged(valid);
            }
            refreshDrawableState();
        }

    }

    private void initView() {
        inflate(getContext(), R.layout.serial_number_input, this);
        setUpView();
    }

    /**
     * Runs after onTextChanged, so valid is already up to date. A typed character moves focus
     * forward. The last box of the first row jumps to the first box of the second row, because a
     * rightward focus search does not cross rows. The last box of the second row simply drops
     * focus.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        View focused = findFocus();
        View next = null;
        if (focused != null) {
            // An emptied box does not move focus; backspace moves are handled by
            // SerialNumberKeyListener.
            if (editable.length() > 0) {
                String styleIdentifier = (String) config.get("style");
                if (styleIdentifier != null) {
                    ConfigurationManager.getInstance().applyStyleSpans(styleIdentifier, editable);
                }

                if (focused.getId() == R.id.last_in_first_row) {
                    next = getRootView().findViewById(R.id.first_in_second_row);
                } else if (focused.getId() != R.id.last_in_second_row) {
                    next = focused.focusSearch(FOCUS_RIGHT);
                } else {
                    focused.clearFocus();
                }
            }
            if (next != null) {
                next.requestFocus();
            }
        }

        // Every box is recoloured, red while invalid and grey otherwise, and its text is rebuilt
        // with the matching style name. This assumes every child of parent_layout is a
        // LinearLayout row.
        LinearLayout parent = (LinearLayout) getRootView().findViewById(R.id.parent_layout);
        int N = parent.getChildCount();

        for (int i = 0; i < N; ++i) {
            LinearLayout row = (LinearLayout) parent.getChildAt(i);
            int M = row.getChildCount();

            for (int j = 0; j < M; j++) {
                View child = row.getChildAt(j);
                if (child instanceof EditText) {
                    EditText editText = (EditText) child;
                    if (!valid) {
                        editText.getBackground().setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_IN);
                        ConfigurationManager.getInstance().buildHtmlText(editText, errorStyle, editText.getText().toString(), true);
                    } else {
                        editText.getBackground().setColorFilter(Color.parseColor("#DBD6D6"), PorterDuff.Mode.SRC_IN);
                        ConfigurationManager.getInstance().buildHtmlText(editText, style, editText.getText().toString(), true);
                    }
                }
            }
        }
        // Unlike updateValidity, this notifies the listener on every text change, even when
        // validity has not changed.
        if (this.validationListener != null) {
            this.validationListener.onValidationChanged(this.valid);
        }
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

    /**
     * The entered text is not exposed through the configurable-control value or key; callers read
     * it with getPin.
     */
    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public void showValidationError() {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The TextWatcher calls this before afterTextChanged, which relies on valid already being
        // recomputed.
        updateValidity();
    }

    public boolean isMandatory() {
        return mandatory;
    }

    /**
     * Validity is not recomputed here; the new flag takes effect on the next text change or the
     * next setUpView call.
     */
    public void setIsMandatory(boolean isMandatory) {
        this.mandatory = isMandatory;
    }

    public void clearInputs() {
        // Each setText("") fires this control's text watcher for that box, so validity is
        // recomputed as the boxes empty.
        LinearLayout parent = (LinearLayout) getRootView().findViewById(R.id.parent_layout);
        int N = parent.getChildCount();

        for (int i = 0; i < N; ++i) {
            LinearLayout row = (LinearLayout) parent.getChildAt(i);
            int M = row.getChildCount();

            for (int j = 0; j < M; j++) {
                View child = row.getChildAt(j);
                if (child instanceof EditText) {
                    ((EditText) child).setText("");
                }
            }
        }
    }

    public void focusFirstInput() {
        View first = getRootView().findViewById(R.id.first_in_first_row);
        if (first != null) {
            first.requestFocus();
        }
    }

    /**
     * Joins the boxes row by row, left to right. Empty boxes add nothing and a box holding exactly
     * one space is skipped, so the boxes "A", "", "B" give "AB".
     */
    public String getPin() {
        LinearLayout parent = (LinearLayout) getRootView().findViewById(R.id.parent_layout);
        int N = parent.getChildCount();
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < N; ++i) {
            LinearLayout row = (LinearLayout) parent.getChildAt(i);
            int M = row.getChildCount();

            for (int j = 0; j < M; j++) {
                View child = row.getChildAt(j);
                if (child instanceof EditText) {
                    String editTextString = ((EditText) child).getText().toString();
                    if (!" ".equals(editTextString)) {
                        builder.append(editTextString);
                    }
                }
            }
        }

        return builder.toString();
    }

    @Nullable
    @Override
    public String getSection() {
        return section;
    }

    @Override
    public void setSection(String section) {
        this.section = section;
        // A new section means a different config map, so the styles, the mandatory flag, the regex
        // and validity are all reloaded.
        setUpView();
    }

    /**
     * Custom drawable state merged in onCreateDrawableState, so state-list drawables can style the
     * valid case.
     */
    private static final int[] VALID_STATE_SET = {R.attr.Valid};

    private String controlId;
    private String section;
    private String style;
    private String errorStyle;
    private boolean mandatory;

    private ValidationListener validationListener;
    private KeyboardActionListener keyboardActionListener;

    private boolean valid;
    /**
     * Raw section config from ConfigurationManager; it stays null until setUpView finds a map for
     * the current parameters.
     */
    private Map config;

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> info = new HashMap<>();
        info.put("controlId", controlId);
        info.put("section", section);
        return info;
    }

    private boolean reversed = false;


    public void setOnKeyboardAction(KeyboardActionListener listener) {
        keyboardActionListener = listener;
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    @Override
    public void setReversed(Boolean reversed) {
        // A null argument leaves the current value unchanged.
        if (reversed != null) {
            this.reversed = reversed;
        }
    }

    /**
     * Checks only the boxes registered by styleEditTexts; SerialNumberFocusListener uses this to
     * decide whether to hide the keyboard.
     */
    public boolean hasFocusedInput() {
        for (EditText editText : editTexts) {
            if (editText.hasFocus()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Passes the joined value to the keyboard listener; with no listener the action is
        // reported as unhandled. The boxes themselves are given NextActionListener, not this
        // method.
        return keyboardActionListener != null && keyboardActionListener.onKeyboardAction(getPin(), actionId, event);
    }

    @Override
    public void setUpView() {
        // When no config exists for these parameters, nothing is styled and validity keeps its
        // current value.
        config = (ConfigurationManager.getInstance().getSectionMap(getParams()));
        if (config != null) {
            // Only a Boolean true makes the control mandatory; a missing value or any other value
            // means optional.
            mandatory = Boolean.TRUE.equals(config.get("mandatory"));
            validationRegexp = CollectionUtils.cast(config.get("validation_regexp"), String.class);
            styleEditTexts();
            updateValidity();
        }
    }

    public void styleEditTexts() {
        LinearLayout parent = (LinearLayout) ((LinearLayout) getRootView()).findViewById(R.id.parent_layout);
        // The style and error_style names are kept in fields because afterTextChanged reuses them
        // to restyle the boxes.
        style = (String) config.get("style");
        TextStyle textStyle = null;
        if (style != null) {
            textStyle = ConfigurationManager.getInstance().getStyle(style);
        }
        errorStyle = (String) config.get("error_style");

        int N = parent.getChildCount();

        for (int i = 0; i < N; ++i) {
            LinearLayout row = (LinearLayout) parent.getChildAt(i);
            int M = row.getChildCount();

            for (int j = 0; j < M; j++) {
                View child = row.getChildAt(j);
                if (child instanceof EditText) {
                    EditText editText = (EditText) child;
                    editTexts.add(editText);
                    // The neutral grey tint, which afterTextChanged switches to red while the
                    // input is invalid.
                    editText.getBackground().setColorFilter(Color.parseColor("#DBD6D6"), PorterDuff.Mode.SRC_IN);
                    editText.setHighlightColor(Color.TRANSPARENT);

                    if (textStyle != null) {
                        if (textStyle.getColor() != null) {
                            int color = Color.parseColor(textStyle.getColor());
                            editText.setTextColor(color);
                        }
                        editText.setTextSize(textStyle.getFontSize());
                    }
                    editText.setOnKeyListener(SerialNumberKeyListener.create(this));
                    // Spaces are rejected and each box holds at most one character.
                    editText.setFilters(new InputFilter[]{SpaceBlockingFilter.getInstance(), new InputFilter.LengthFilter(1)});
                    // Selecting the content on focus lets a new keystroke replace the existing
                    // character; otherwise the length filter would drop it.
                    editText.setSelectAllOnFocus(true);
                    editText.addTextChangedListener(this);
                    editText.setOnFocusChangeListener(SerialNumberFocusListener.create(this));
                    editText.setOnEditorActionListener(NextActionListener.getInstance());
                }
            }
        }
    }

    @Override
    public void setValidationChangeListener(ValidationListener validationListener) {
        this.validationListener = validationListener;
    }
}
