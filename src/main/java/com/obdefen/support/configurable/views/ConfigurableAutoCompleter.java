/*
 * An auto-complete field that counts as valid only when its text is one of the given options, or
 * when it is empty and not mandatory. Each validity change notifies two validation listeners and
 * the change listener. It also refreshes the drawable state, which adds R.attr.Valid when valid,
 * and onDraw adds a stroke border for invalid non-empty text. Styling comes from
 * ConfigurationManager using the controlId, section and synchronous values in getParams.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.configurable.interfaces.KeyedValue;
import com.obdefen.support.configurable.interfaces.SectionControl;
import com.obdefen.support.configurable.interfaces.Validatable;
import com.obdefen.support.configurable.interfaces.ValidationListener;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.main.adapters.AutoCompleteAdapter;
import com.brarera.store.PMIAPPM05400.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ConfigurableAutoCompleter extends AppCompatAutoCompleteTextView implements ConfigurableControl, Validatable, KeyedValue, SectionControl
{
    private static final int[] validStateSet = {R.attr.Valid};
    private String controlId;
    private String section;
    private boolean synchronous;
    private int[] ninePatchData;
    private String level;

    private String validationRegexp;
    private boolean mandatory;
    private boolean valid;

    private ValidationListener validationChangeListener;
    private ValidationListener parentValidationListener;
    private ChangeListener changeListener;

    private Map controlMap;


    Paint invalidPaint;

    private int invalidColor = Color.TRANSPARENT;
    private List<String> options;

    private boolean reversed = false;

    public ConfigurableAutoCompleter(Context context)
    {
        super(context);
        // Shows suggestions after one typed character. This constructor reads no attributes and
        // does not run setUpView.
        setThreshold(1);
    }

    public ConfigurableAutoCompleter(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Skips configuration lookups in the layout editor preview.
        if (!isInEditMode())
        {
            readAttributes(context, attrs);
            setUpView();
            setThreshold(1);
        }
    }

    public ConfigurableAutoCompleter(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode())
        {
            readAttributes(context, attrs);
            setUpView();
            setThreshold(1);
        }
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Collections.sort reorders the caller's list in place, and an unmodifiable list makes it
     * throw. The current text is checked again against the new options, and the change listener is
     * called here even if updateValidity already called it.
     */
    public void setOptions(List<String> options) {

        this.options = options;
        Collections.sort(options);

        final AutoCompleteAdapter adapter = new AutoCompleteAdapter(ConsumerDataStore.getInstance().getContext(), android.R.layout.simple_dropdown_item_1line, options, controlMap);
        setAdapter(adapter);

        updateValidity();
        invalidate();

        if (changeListener != null) {
            changeListener.onChanged(this);
        }
    }

    public void setControlMap(Map controlMap)
    {
        this.controlMap = controlMap;
    }

    public boolean isValueInOptions()
    {
        // Exact, case-sensitive match against the current text; with no options set nothing is
        // ever a match.
        return options != null && options.contains(getValue());
    }

    public String getLevel()
    {
        return level;
    }

    public void setLevel(String level)
    {
        this.level = level;
    }

    /**
     * Only attribute indexes 0, 2, 3 and 4 are read; others fall through. The TypedArray is
     * recycled after the loop.
     */
    private void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableEditText);

        int cIndex = typedArray.getIndexCount();
        for (int i = 0; i < cIndex; i++)
        {
            int attr = typedArray.getIndex(i);

            switch (attr)
            {
                case 0:
                    controlId = typedArray.getString(attr);
                    break;
                case 2:
                    int id = typedArray.getResourceId(attr, 0);
                    if (id != 0)
                    {
                        ninePatchData = getResources().getIntArray(id);
                    }
                    break;
                case 3:
                    section = typedArray.getString(attr);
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

    public void bindData(Map map)
    {
        ConfigurationManager.getInstance().applyAutoCompleter(this, map, true);
    }

    /**
     * Each call adds one more StyleTextWatcher, and setSection calls this again.
     */
    @Override
    public void setUpView()
    {
        ConfigurationManager.getInstance().applyViewDefaults(this, getParams());
        addTextChangedListener(new StyleTextWatcher());

        updateValidity();
    }

    @Override
    public void setSection(String section)
    {
        this.section = section;
        setUpView();
    }

    @Nullable
    @Override
    public String getSection()
    {
        return section;
    }

    /**
     * Builds a fresh map on every call; synchronous is passed as the text "true" or "false".
     */
    @Override
    public HashMap<String, String> getParams()
    {
        HashMap<String, String> identifiers = new HashMap<>();

        identifiers.put("controlId", controlId);
        identifiers.put("section", section);
        identifiers.put("synchronous", Boolean.toString(synchronous));

        return identifiers;
    }

    private class StyleTextWatcher implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Style spans from the section's "style" entry are applied to the Editable itself, and
            // only when text is present.
            if (s.length() > 0)
            {
                Map currentSection = ConfigurationManager.getInstance().getSectionMap(getParams());
                String style = (String) currentSection.get("style");
                if (style != null)
                {
                    ConfigurationManager.getInstance().applyStyleSpans(style, s);
                }
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateValidity();
    }

    @Override
    public int[] getNinePatchData()
    {
        return ninePatchData;
    }

    @Override
    public void setNinePatchData(int[] ninePatchData)
    {
        this.ninePatchData = ninePatchData;
    }

    public String getValidationRegexp()
    {
        return validationRegexp;
    }

    public void setValidationRegexp(String validationRegexp)
    {
        this.validationRegexp = validationRegexp;
    }

    public boolean isMandatory()
    {
        return mandatory;
    }

    public void setIsMandatory(boolean mandatory)
    {
        this.mandatory = mandatory;
    }

    @Override
    public boolean isValid()
    {
        return valid;
    }

    @Override
    public void showValidationError() {}

    @Override
    public void setValidationChangeListener(ValidationListener listener)
    {
        validationChangeListener = listener;
    }

    public void setValidationChangeListenerParent(ValidationListener listener)
    {
        parentValidationListener = listener;
    }

    /**
     * Rules: non-empty text must be in the options, and empty text is valid only when not
     * mandatory. Example: with options Berlin and Paris, "Paris" is valid and "par" is not.
     * Listeners fire only when the result changes, and valid starts false, so an empty
     * non-mandatory field notifies on its first check.
     */
    private void updateValidity()
    {
        boolean wasValid = valid;

        if (getText().length() > 0)
        {
            valid = isValueInOptions();
        }
        else
        {
            valid = !mandatory;
        }

        if (valid != wasValid)
        {
            if (validationChangeListener != null)
            {
                validationChangeListener.onValidationChanged(valid);
            }

            if (parentValidationListener != null)
            {
                parentValidationListener.onValidationChanged(valid);
            }

            refreshDrawableState();

            if (changeListener != null) {
                changeListener.onChanged(this);
            }
        }
    }

    private boolean matchesRegexp(String regexp)
    {
        String value = getText().toString();

        boolean isMultiLine = (getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;

        if (isMultiLine)
        {
            Pattern pattern = Pattern.compile(regexp, Pattern.DOTALL);
            return pattern.matcher(value).matches();
        }
        else
        {
            return value.matches(regexp);
        }
    }

    /**
     * One slot is always reserved. The valid state is left out when the view copies its parent's
     * drawable state.
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        // Add one extra slot for the state we'll add if necessary.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        // If necessary, merge the valid state onto the set of state.
        if (valid && !isDuplicateParentStateEnabled())
        {
            mergeDrawableStates(drawableState, validStateSet);
        }

        return drawableState;
    }

    @Override
    public String getValue()
    {
        return getText().toString();
    }

    @Override
    public String getKey()
    {
        // Reads the key from the map given to setControlMap.
        return (String) controlMap.get("key");
    }

    @Override
    public void setValue(Object value)
    {
        // setText already triggers onTextChanged, so this second check only matters if validity
        // changed some other way; it notifies nobody when nothing changed.
        this.setText((String) value);
        updateValidity();
    }

    @Override
    public void setReversed(Boolean reversed)
    {
        // A null argument keeps the previous value.
        if (reversed != null)
        {
            this.reversed = reversed;
        }
    }

    @Override
    public boolean isReversed()
    {
        return reversed;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The paint is built lazily with invalidColor, which stays transparent until
        // setInvalidColor is called. Translating by the horizontal scroll keeps the border over
        // the visible area while the text scrolls.
        if (!valid && getText().length() > 0)
        {
            if (invalidPaint == null)
            {
                invalidPaint = new Paint();
                invalidPaint.setColor(invalidColor);
                invalidPaint.setStyle(Paint.Style.STROKE);
                invalidPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ep_border));
            }

            canvas.translate(getScrollX(), 0);
            canvas.drawRect(0, 0, canvas.getWidth(), getHeight(), invalidPaint);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unknown colour string. The paint is
     * rebuilt so the next draw uses the new colour.
     */
    public void setInvalidColor(String invalidColorString)
    {
        this.invalidColor = Color.parseColor(invalidColorString);

        invalidPaint = new Paint();
        invalidPaint.setColor(invalidColor);
        invalidPaint.setStyle(Paint.Style.STROKE);
        invalidPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ep_border));
    }
}
