package com.obdefen.support.configurable.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.configurable.interfaces.KeyedValue;
import com.obdefen.support.configurable.interfaces.SectionControl;
import com.obdefen.support.configurable.interfaces.Validatable;
import com.obdefen.support.configurable.interfaces.ValidationListener;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.store.PMIAPPM05400.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Layout that wraps one input view (an edit text or a date picker) with a marker icon. Its
 * configuration is looked up in ConfigurationManager by controlId and section. Value and
 * validation calls are forwarded to that input.
 */
@SuppressWarnings("unused")
public class ConfigurableTextInputLayout
        extends RelativeLayout
        implements ConfigurableControl, Validatable, SectionControl {
    /**
     * This key is read from the control map first, and from the section config only when the map
     * lacks it.
     */
    private static final String REVERSED_KEY = "isReversed";
    protected TextView input;
    protected ConfigurableImageView markerView;
    protected boolean password;
    private String controlId;
    private String section;
    private boolean synchronous;
    private boolean deferSetUp;
    private boolean reversed;

    /**
     * A simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     *
     * @see View#View(Context)
     */
    public ConfigurableTextInputLayout(Context context) {
        // No attributes are read and nothing is built here, so input and markerView stay null
        // until setUpView or setUpWithMap runs.
        super(context);
    }

    /**
     * Class constructor taking only a context and attribute set. This constructor
     * is used by the layout engine to construct a view and a set of {@link AttributeSet}
     * is passed. Attributes retrieved from the set will be applied to a view.
     *
     * @param context The context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     *
     * @see View#View(Context, AttributeSet, int)
     */
    public ConfigurableTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before setup, because setUpView looks up the map by the
        // controlId and section they supply.
        initFromAttributes(context, attrs);
    }

    /**
     * Same as {@link #ConfigurableTextInputLayout(Context, AttributeSet)}, but with an
     * explicit
     * style. This constructor of View allows subclasses to use their own base style when they are
     * inflating. For example, a Button class's constructor would call this version of the super
     * class
     * constructor and supply <code>R.attr.buttonStyle</code> for <var>defStyleAttr</var>; this
     * allows
     * the theme's button style to modify all of the base view attributes (in particular its
     * background)
     * as well as the Button class's attributes.
     *
     * @param context  The context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style will be applied
     *                 (beyond what is included in the theme). This may either be an attribute
     *                 resource, whose value will be retrieved from the current theme, or an explicit
     *                 style resource.
     *
     * @see View#View(Context, AttributeSet, int)
     */
    public ConfigurableTextInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    /**
     * The four-argument RelativeLayout constructor only exists from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConfigurableTextInputLayout(Context context, AttributeSet attrs,
                                       int defStyleAttr,
                                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFromAttributes(context, attrs);
    }

    /**
     * In the layout editor preview, no configuration lookup happens. With deferSetUp, the owner
     * must call setUpView or setSection later.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            readStyledAttributes(context, attrs);
            if (!deferSetUp) {
                setUpView();
            }
        }
    }

    /**
     * Requires the input to exist, so setup must already have run.
     */
    public void setSingleLine(boolean singleLine) {
        input.setSingleLine(singleLine);
    }

    @Override
    public void setUpView() {
        // Always builds an EDIT_TEXT input. A date picker is only created by calling setUpWithMap
        // directly.
        setUpWithMap(ConfigurationManager.getInstance().getSectionMap(getParams()),
                     InputType.EDIT_TEXT,
                     section);
    }

    @Override
    public void setSection(String section) {
        this.section = section;
        // Each call runs setUpWithMap again, which replaces the input and marker view.
        setUpView();
    }

    @Override
    @Nullable
    public String getSection() {
        return this.section;
    }

    /**
     * Each case is a position within the ConfigurableTextInputLayout styleable array, so the cases
     * must follow its attribute order. An index with no case is ignored.
     */
    private void readStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                                                      R.styleable.ConfigurableTextInputLayout);
        int count = a.getIndexCount();
        for (int k = 0; k < count; k++) {
            int attr = a.getIndex(k);
            switch (attr) {
                case 0:
                    controlId = a.getString(attr);
                    break;
                case 1:
                    deferSetUp = a.getBoolean(attr, false);
                    break;
                case 3:
                    section = a.getString(attr);
                    break;
                case 4:
                    password = a.getBoolean(attr, false);
                    break;
                case 5:
                    // The default of true is only reached for an attribute that is present. When
                    // the XML omits it, synchronous keeps its field default of false.
                    synchronous = a.getBoolean(attr, true);
                    break;
            }
        }
        // The TypedArray is returned to the pool, so nothing may be read from it after this line.
        a.recycle();
    }

    @Override
    public HashMap<String, String> getParams() {
        // Unset controlId or section are put as null values. synchronous is sent as the string
        // "true" or "false".
        HashMap<String, String> params = new HashMap<>();
        params.put(
                "controlId",
                controlId
        );
        params.put(
                "section",
                section
        );
        params.put(
                "synchronous",
                Boolean.toString(synchronous)
        );

        return params;
    }

    @Override
    public void setReversed(Boolean reversed) {
        // A null argument keeps the current value.
        if (reversed != null) this.reversed = reversed;
    }

    @Override
    public boolean isReversed() {
        return this.reversed;
    }

    @Override
    public Object getValue() {
        // Assumes the input implements Validatable; any other input type throws
        // ClassCastException.
        return ((Validatable) input).getValue();
    }

    @Override
    public String getKey() {
        // The section map is fetched again on every call, and this assumes one exists for the
        // current params.
        return (String) ConfigurationManager.getInstance().getSectionMap(getParams()).get("key");
    }

    @Override
    public void setValue(Object value) {
        ((Validatable) input).setValue(value);
    }

    @Override
    public boolean isValid() {
        return ((SectionControl) input).isValid();
    }

    @Override
    public void showValidationError() {

    }

    @Override
    public void setValidationChangeListener(ValidationListener listener) {
        // Forward the validation state and mirror it on the marker icon
        ((SectionControl) input).setValidationChangeListener(valid -> {
            listener.onValidationChanged(valid);
            markerView.setEnabled(valid);
        });
    }

    public EditText getTextView() {
        // Throws ClassCastException when the input is a date picker.
        return (ConfigurableEditText) input;
    }

    public ConfigurableDatePicker getDateView() {
        // Throws ClassCastException when the input is an edit text.
        return (ConfigurableDatePicker) input;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Before setup there is no input, so focus falls back to the layout itself.
        if (this.input != null)
            return this.input.requestFocus(direction, previouslyFocusedRect);
        else
            return super.requestFocus(direction, previouslyFocusedRect);
    }

    public ConfigurableImageView getMarkerView() {
        return markerView;
    }

    /**
     * The marker is created before the input so that the validation listener installed in
     * createInputView finds it set.
     */
    public void setUpWithMap(Map map, InputType inputType, String section) {
        // Own padding is cleared so that the input can fill the whole layout.
        setPadding(0, 0, 0, 0);
        // A repeated setup replaces the input and marker of the previous one.
        removeAllViews();

        this.markerView = new ConfigurableImageView(getContext());
        this.markerView.setManual();

        // Only EDIT_TEXT and DATE_PICKER create an input. For AUTOCOMPLETABLE_INPUT, input keeps
        // its previous value.
        createInputView(inputType);
        this.input.setSingleLine(true);
        this.input.setMaxLines(1);
        if (password) {
            this.input.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);

            // Masking the shown characters is done here, separately from the input type.
            this.input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        ((KeyedValue) this.input).setNinePatchData(getResources().getIntArray(R.array.standard_nine_patch));

        LayoutParams inputParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                                    LayoutParams.MATCH_PARENT);
        LayoutParams iconParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.ep_icon_width),
                                                   getResources().getDimensionPixelSize(R.dimen.ep_icon_height));

        // This is a local flag; the reversed field set through setReversed is not read here. The
        // map's isReversed wins whenever the key is present. For example, a map holding
        // isReversed=false stays unreversed even if the section says true.
        boolean reversed = Boolean.TRUE.equals(map.get(REVERSED_KEY));
        if (!reversed && !map.containsKey(REVERSED_KEY) && ConfigurationManager.getInstance().getSectionConfig(section) != null) {
            reversed = Boolean.TRUE.equals(ConfigurationManager.getInstance().getSectionConfig(section).get(REVERSED_KEY));
        }
        iconParams.addRule(CENTER_VERTICAL);
        // Icon placement is only adjusted when at least one mandatory image resolves. Otherwise
        // the marker stays visible at its default left position.
        if (ConfigurationManager.getInstance().getImagePath((String) map.get("mandatory_valid_image")) != null ||
            ConfigurationManager.getInstance().getImagePath((String) map.get("mandatory_image")) != null) {
            if (Boolean.TRUE.equals(map.get("mandatory"))) {
                // With mandatory_out, a margin moves the whole input aside so the icon sits
                // outside it. Otherwise the icon overlaps the input and extra padding keeps the
                // text clear of it.
                if (Boolean.TRUE.equals(map.get("mandatory_out"))) {
                    // Without ALIGN_PARENT_RIGHT, RelativeLayout leaves the icon on the left edge.
                    if (reversed) {
                        iconParams.addRule(ALIGN_PARENT_RIGHT);
                        inputParams.setMargins(0,
                                               0,
                                               getResources().getDimensionPixelSize(R.dimen.ep_icon_width),
                                               0);
                    } else {
                        inputParams.setMargins(getResources().getDimensionPixelSize(R.dimen.ep_icon_width),
                                               0,
                                               0,
                                               0);
                    }
                } else {
                    if (reversed) {
                        iconParams.addRule(ALIGN_PARENT_RIGHT);
                        this.input.setPadding(this.input.getPaddingLeft(),
                                              this.input.getPaddingTop(),
                                              this.input.getPaddingRight() + getResources().getDimensionPixelSize(R.dimen.ep_icon_width),
                                              this.input.getPaddingBottom());
                    } else
                        this.input.setPadding(this.input.getPaddingLeft() + getResources().getDimensionPixelSize(R.dimen.ep_icon_width),
                                              this.input.getPaddingTop(),
                                              this.input.getPaddingRight(),
                                              this.input.getPaddingBottom());
                }
            } else
                markerView.setVisibility(GONE);
        }

        // Layout params are set before the views are added so that the first layout uses them.
        this.input.setLayoutParams(inputParams);
        this.markerView.setLayoutParams(iconParams);
        // The marker is added after the input, so it draws on top of it, which the overlapping
        // placement relies on.
        addView(this.input);
        addView(this.markerView);
        // The marker starts disabled and is enabled only when the input reports that it is valid.
        this.markerView.setEnabled(false);

        // Configuration is bound last so that it applies to the fully assembled layout. Subclasses
        // may replace this step.
        bindControl(map, inputType);
    }

    protected void bindControl(Map map, InputType inputType) {
        ConfigurationManager.getInstance().applyTextInputLayout(this, map, true, inputType);
    }

    protected void createInputView(InputType type) {
        // The listener reads markerView when it fires, so it follows whichever marker is current.
        ValidationListener validationListener = valid -> markerView.setEnabled(valid);
        switch (type) {
            case EDIT_TEXT:
                this.input = new ConfigurableEditText(getContext());
                ((ConfigurableEditText) this.input).setValidationChangeListenerParent(
                        validationListener
                );
                break;
            case DATE_PICKER:
                this.input = new ConfigurableDatePicker(getContext());
                ((ConfigurableDatePicker) this.input).setValidationChangeListenerParent(
                        validationListener
                );
                break;
        }
    }

    public enum InputType {
        EDIT_TEXT,
        DATE_PICKER, AUTOCOMPLETABLE_INPUT
    }
}
