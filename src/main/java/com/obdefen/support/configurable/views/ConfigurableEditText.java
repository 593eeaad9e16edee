/*
 * An EditText whose look, mandatory flag and error text come from a configuration map that
 * ConfigurationManager finds by controlId, section and synchronous flag. The constructors read
 * these from XML attributes and, unless manual is set, call setUpView. setUpView applies the map,
 * adds a style text watcher, reads "mandatory" and "error_text", validates and records the
 * starting text. Each text change, attach to a window or setValue reruns refreshValidation. That
 * method recomputes valid, notifies both listeners, shows or hides the error in the enclosing
 * TextInputLayout and refreshes the drawable state. showError and hideError also swap the
 * background between the map's "error_image" and "image" entries.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.configurable.interfaces.KeyedValue;
import com.obdefen.support.configurable.interfaces.Validatable;
import com.obdefen.support.configurable.interfaces.ValidationListener;
import com.obdefen.support.image.DrawableTask;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.views.LinedEditText;
import com.brarera.store.PMIAPPM05400.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ConfigurableEditText extends AppCompatEditText implements ConfigurableControl, Validatable, KeyedValue {
    private static final String TAG = ConfigurableEditText.class.getSimpleName();
    /**
     * Extra drawable state merged in onCreateDrawableState while the field is valid or empty, so
     * state-list drawables can style a valid field apart from an invalid one.
     */
    private static final int[] VALID_STATE_ATTRS = {R.attr.Valid};
    /**
     * Null until setUpView loads it from ConfigurationManager or setMap supplies it; getKey and
     * the image swaps in showError and hideError read it.
     */
    protected Map controlMap;
    private String controlId;
    private String section;

    private boolean manual;
    /**
     * Int array read from the resource named by the nine-patch attribute; this class only stores
     * it and exposes it through the getter and setter.
     */
    private int[] ninePatchData;

    private String validationRegexp;
    private boolean mandatory;
    /**
     * Starts true, so a field counts as valid before the first refreshValidation runs.
     */
    private boolean valid = true;

    /**
     * Set by setUpView only when error_text is configured, or by findTextInputLayout; while it is
     * null, showValidationError does nothing.
     */
    private TextInputLayout errorLayout;
    /**
     * The "error_text" sub-map; showError translates its "text" entry into the TextInputLayout
     * error.
     */
    private Map errorTextMap;
    private ValidationListener validationChangeListener;
    private ValidationListener validationChangeListenerParent;

    private boolean synchronous;

    private boolean reversed;
    /**
     * Captured at the end of setUpView, so callers can compare it with getValue to see whether the
     * text was edited.
     */
    private String initialTextValue;


    /**
     * Reads no attributes and does not call setUpView, so the owner must configure the view
     * through setSection or setMap.
     */
    public ConfigurableEditText(Context context) {
        super(context);
    }

    public ConfigurableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor preview; outside it, manual=true leaves setUpView to the
        // caller.
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            if (!manual) setUpView();
        }
    }

    public ConfigurableEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            if (!manual) setUpView();
        }
    }

    public void setInvalidColor(final String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        int newColor = Color.parseColor(color);

        Paint paint = new Paint();
        paint.setColor(newColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ep_border));
    }

    private void readAttributes(final Context context, final AttributeSet attributeSet) {
        // Only attributes actually set in XML are visited, so an absent attribute leaves its field
        // at the Java default, e.g. synchronous stays false despite the true fallback passed to
        // getBoolean.
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ConfigurableEditText);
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
                case 2:
                    int ninePatchResource = typedArray.getResourceId(attr, 0);
                    // A resource id of 0 means no array was given, leaving ninePatchData null.
                    if (ninePatchResource != 0) {
                        ninePatchData = getResources().getIntArray(ninePatchResource);
                    }
                    break;
                default:
                    break;
            }
        }
        // Must come after every read, since a recycled TypedArray may not be used again.
        typedArray.recycle();
    }

    
    /**
     * Applies the given map without storing it in controlMap and without the mandatory, error and
     * validation setup that setMap triggers.
     */
    public void applyControlMap(final Map controlMap) {
        ConfigurationManager.getInstance().applyEditText(this, controlMap, true);
    }

    
    /**
     * Looks two levels up because TextInputLayout holds its EditText inside an inner container;
     * unlike setUpView, this does not enable error display.
     */
    public void findTextInputLayout() {
        if (getParent() != null && getParent().getParent() instanceof TextInputLayout) {
            errorLayout = (TextInputLayout) getParent().getParent();
        }
    }

    
    @Override
    public void setUpView() {
        // An existing map is kept, so setSection reapplies the same controlMap rather than
        // fetching one for the new section.
        if (controlMap == null) controlMap = ConfigurationManager.getInstance().getSectionMap(getParams());
        ConfigurationManager.getInstance().applyEditText(this, controlMap, getParams());

        addTextChangedListener(new StyleTextWatcher());

        Object mandatoryValue;
        // Only a Boolean value counts; a string such as "true" leaves mandatory unchanged.
        if (controlMap != null && controlMap.containsKey("mandatory")) {
            mandatoryValue = controlMap.get("mandatory");
            if (mandatoryValue instanceof Boolean) setIsMandatory((Boolean) mandatoryValue);
        }

        Object textObj;
        // All four conditions must hold; otherwise errorLayout stays unset and the error UI is
        // skipped.
        if (getParent() != null && getParent().getParent() instanceof TextInputLayout && controlMap != null && controlMap.containsKey("error_text")) {
            errorLayout = (TextInputLayout) getParent().getParent();
            errorLayout.setErrorEnabled(true);
            textObj = controlMap.get("error_text");
            if (textObj instanceof Map) {
                errorTextMap = (Map) textObj;
                setUpErrorLayout(errorLayout, errorTextMap);
            }
        }

        // Runs now so that valid, the listeners and the drawable state reflect the loaded
        // mandatory flag and any preset text.
        refreshValidation();

        initialTextValue = getValue();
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

    
    /**
     * Key that ConfigurationManager uses to find the section map; a null controlId or section is
     * stored as null, and synchronous as "true" or "false".
     */
    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("controlId", controlId);
        params.put("section", section);
        params.put("synchronous", Boolean.toString(synchronous));

        return params;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refreshValidation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshValidation();
    }

    @Override
    public int[] getNinePatchData() {
        return ninePatchData;
    }

    @Override
    public void setNinePatchData(int[] data) {
        ninePatchData = data;
    }

    public String getValidationRegexp() {
        return validationRegexp;
    }

    public void setValidationRegexp(String regexp) {
        this.validationRegexp = regexp;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    /**
     * valid is derived from emptiness alone (empty text is invalid, any text is valid), without
     * the regexp and without notifying listeners; the next refreshValidation recomputes it.
     */
    public void setIsMandatory(boolean mandatory) {
        this.mandatory = mandatory;
        valid = getText().length() != 0;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    
    @Override
    public void showValidationError() {
        // Only mandatory fields with a TextInputLayout toggle the error display.
        if (errorLayout != null && isMandatory()) {
            if (isValid()) hideError(errorLayout);
            else showError(errorLayout);
        }
    }

    @Override
    public void setValidationChangeListener(ValidationListener listener) {
        this.validationChangeListener = listener;
    }

    public void setValidationChangeListenerParent(ValidationListener listener) {
        this.validationChangeListenerParent = listener;
    }

    private void refreshValidation() {
        // Mandatory and non-empty text must match the regexp when one is set; mandatory and empty
        // is invalid; not mandatory is always valid. Example: mandatory, regexp "\\d+", text "12a"
        // gives invalid.
        if (mandatory && getText().length() > 0) {
            valid = validationRegexp == null || matchesRegexp(validationRegexp);
        } else {
            valid = !mandatory;
        }
        // Both listeners are called on every refresh, even when valid did not change.
        if (validationChangeListener != null) validationChangeListener.onValidationChanged(valid);
        if (validationChangeListenerParent != null) validationChangeListenerParent.onValidationChanged(valid);

        showValidationError();
        // Triggers onCreateDrawableState so the Valid state follows the new result.
        refreshDrawableState();
    }

    private boolean matchesRegexp(String regexp) {
        // Both branches require the whole text to match, not just a part. Example: "a.b" matches
        // "a\nb" only when the input type is multi-line.
        String s = getText().toString();

        // multi-line input lets '.' match line breaks
        int flags = (getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0 ? Pattern.DOTALL : 0;

        if (flags != 0) {
            Pattern pattern = Pattern.compile(regexp, flags);
            return pattern.matcher(s).matches();
        }

        return s.matches(regexp);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one slot for the Valid state merged below.
        extraSpace++;
        final int[] drawableState = super.onCreateDrawableState(extraSpace);
        // An empty field shows the Valid state even when it is mandatory and invalid, so a blank
        // field does not look wrong until text appears; the state is left out while duplicating
        // the parent's state.
        if ((valid || (getText() != null && getText().length() == 0)) && !isDuplicateParentStateEnabled()) {
            mergeDrawableStates(drawableState, VALID_STATE_ATTRS);
        }

        return drawableState;
    }

    
    @Override
    public String getValue() {
        return getText().toString();
    }

    @Override
    public String getKey() {
        // Requires controlMap to be loaded, and its "key" entry must be a String or null, or the
        // cast throws.
        return (String) controlMap.get("key");
    }

    
    @Override
    public void setValue(Object v) {
        // v must be a String or null; any other type throws ClassCastException.
        setText((String) v);
        refreshValidation();
    }

    
    /**
     * Replaces the map and reruns the whole setup.
     */
    public void setMap(Map map) {
        controlMap = map;
        setUpView();
    }

    
    /**
     * Returns without effect when either argument is null or isErrorEnabled() is false. The error text view is
     * hidden and widened to full width before imageData is applied. Any failure is only logged.
     */
    public void setUpErrorLayout(TextInputLayout errorLayout, Map imageData) {
        if (errorLayout == null || imageData == null || !errorLayout.isErrorEnabled()) return;
        try {
            // error text view of TextInputLayout, reached by reflection
            TextView errorTextView = ConfigurableButton.findErrorView(errorLayout);
            errorTextView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = errorTextView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            errorTextView.setLayoutParams(params);
            // The error_text map's image data styles the error text view.
            ConfigurationManager.getInstance().applyTextViewImage(errorTextView, imageData);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    
    /**
     * The error text appears only when isErrorEnabled() holds and error_text was a map. The error image and the
     * LinedEditText flag depend on controlMap alone.
     */
    public void showError(TextInputLayout errorLayout) {
        if (errorLayout != null && errorLayout.isErrorEnabled() && errorTextMap != null) {
            try {
                TextView errorTextView = ConfigurableButton.findErrorView(errorLayout);
                Object value = errorTextMap.get("text");
                errorTextView.setVisibility(View.VISIBLE);
                errorTextView.setGravity(Gravity.START);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    errorTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                }

                if (value instanceof String) {
                    errorLayout.setError(ConfigurationManager.getInstance().translate((String) value));
                }
                Drawable bg = getBackground();
                // Clears any color filter on the background while the error is shown.
                if (bg != null) bg.clearColorFilter();
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }

        if (controlMap != null) {
            Object image = controlMap.get("error_image");
            Object type = controlMap.get("type");
            String imagePath = null;
            if (image instanceof String)
                imagePath = ConfigurationManager.getInstance().getImagePath((String) image);
            // run() is called directly, so the task executes on the calling thread.
            if (imagePath != null) new DrawableTask(this, imagePath).run();
            if ("big_input".equals(type) && this instanceof LinedEditText)
                ((LinedEditText) this).setHasErrors(true);
        }
        invalidate();
    }

    
    public void hideError(TextInputLayout errorLayout) {
        if (errorLayout != null && errorLayout.isErrorEnabled()) {
            try {
                TextView errorTextView = ConfigurableButton.findErrorView(errorLayout);
                errorTextView.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
            // Clears the message even when the error view lookup failed.
            errorLayout.setError(null);
        }

        // Restores the normal "image" background, the counterpart of showError's "error_image".
        if (controlMap != null) {
            Object image = controlMap.get("image");
            Object type = controlMap.get("type");
            String imagePath = null;
            if (image instanceof String)
                imagePath = ConfigurationManager.getInstance().getImagePath((String) image);
            if (imagePath != null) new DrawableTask(this, imagePath).run();
            if ("big_input".equals(type) && this instanceof LinedEditText)
                ((LinedEditText) this).setHasErrors(false);
        }
        invalidate();
    }

    @Override
    public void setReversed(Boolean reversed) {
        // A null argument leaves the flag unchanged.
        if (reversed != null) this.reversed = reversed;
    }

    
    public String getInitialTextValue() {
        return initialTextValue;
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    /**
     * Added by setUpView; after each edit it reapplies the map's style spans and revalidates.
     */
    private class StyleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                // Loads the map here if setUpView has not loaded it yet.
                if (controlMap == null) controlMap = ConfigurationManager.getInstance().getSectionMap(getParams());

                // A "style" entry that is not a String throws ClassCastException.
                String style = controlMap != null ? (String) controlMap.get("style") : null;
                if (style != null) ConfigurationManager.getInstance().applyStyleSpans(style, s);
            }
            // Runs after every edit, including one that empties the field.
            refreshValidation();
        }
    }
}
