/*
 * A button whose look, text, required state and error display come from a configuration map that
 * ConfigurationManager supplies for its section and control id. Layout attributes set the ids, an
 * optional fixed size and whether setup waits. setUpView loads the map if none is held, applies
 * the date format, hands the map to configure and rechecks validity. Text changes feed
 * updateValidity, which reports to a listener and, when the button sits in a TextInputLayout and
 * is mandatory, switches between error and normal states and swaps images from the map. setValue
 * and setTextSaveStyle change text by copying the map with a new text entry and rerunning
 * setUpView.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.configurable.interfaces.KeyedValue;
import com.obdefen.support.configurable.interfaces.SectionControl;
import com.obdefen.support.configurable.interfaces.StyleSaveable;
import com.obdefen.support.configurable.interfaces.Validatable;
import com.obdefen.support.configurable.interfaces.ValidationListener;
import com.obdefen.support.image.DrawableTask;
import com.brarera.store.PMIAPPM05400.R;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.config2.TextStyle;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ConfigurableButton extends AppCompatButton implements ConfigurableControl,
        Validatable, KeyedValue, SectionControl, StyleSaveable {
    private static final String logTag = ConfigurableButton.class.getSimpleName();


    // control identifiers
    private String controlId;
    /**
     * Name of the configuration section; setSection drops the held map so the next setup fetches
     * the new section's entries.
     */
    private String section;
    /**
     * Sent as the string "true" or "false" in getParams; stays false unless the layout attribute
     * sets it.
     */
    private boolean synchronous;

    // manual setup
    protected boolean deferSetUp;

    private boolean mandatory;
    /**
     * Result of the last validity check: true when the text is non-empty or the button is not
     * mandatory; setIsMandatory can also lower it on its own.
     */
    private boolean valid;


    /**
     * Fixed size in pixels read from layout attributes, already scaled; zero or negative leaves
     * the layout parameters as they are.
     */
    private float fixedWidth;
    private float fixedHeight;

    /**
     * Configuration entries for this control; setTextSaveStyle and addClickActions replace it with
     * a modified copy instead of writing into the map they were given.
     */
    private Map<String, Object> map;

    private int[] ninePatchData;

    /**
     * Value set through setValue, with Date input kept as a DateTime; while null, getValue falls
     * back to the shown text.
     */
    private Object value;

    private boolean reversed = false;
    /**
     * Prints dates passed to setValue; a "date_format" string in the map replaces it on each
     * setup.
     */
    private DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("MM/dd/yy");
    private ValidationListener validationChangeListener;
    /**
     * Kept so that setUpView, which can run many times, attaches only one text watcher.
     */
    private TextWatcher validityWatcher;

    /**
     * Set only when the parent is a TextInputLayout at setup time or through findParentLayout;
     * while null, no error state is shown.
     */
    private TextInputLayout parentLayout;

    /**
     * The "error_text" entry of the map; its "text" entry becomes the layout's translated error
     * message.
     */
    private Map errorMap;

    public ConfigurableButton(Context context) {
        super(context);
        // No attributes are read in this constructor, so deferSetUp is still false and setup
        // always runs.
        if (!deferSetUp)
            setUpView();
    }

    public ConfigurableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor, leaving section and control id null.
        if (!isInEditMode())
            readAttributes(context, attrs);
        // When the attribute asks for deferred setup, the caller must run setUpView itself, for
        // example through setMap.
        if (!deferSetUp)
            setUpView();
    }

    public ConfigurableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
            readAttributes(context, attrs);
        if (!deferSetUp)
            setUpView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applied on attach because the parent assigns layout parameters; a fixed value of 150.7
        // becomes 150 after the int cast.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (fixedWidth > 0)
            params.width = (int) fixedWidth;
        if (fixedHeight > 0)
            params.height = (int) fixedHeight;
        setLayoutParams(params);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableButton);
        final int n = a.getIndexCount();
        // Only attributes present in the layout are visited, so fields for absent ones keep their
        // defaults.
        for (int i = 0; i < n; i++) {
            final int attr = a.getIndex(i);

            switch (attr) {
                case 5: {
                    // indicate configuration section for control
                    section = a.getString(attr);
                    continue;
                }
                case 0: {
                    // identifier for button inside configuration section
                    controlId = a.getString(attr);
                    continue;
                }
                case 3: {
                    int npId = a.getResourceId(attr, 0);
                    if (npId != 0) {
                        ninePatchData = getResources().getIntArray(npId);
                    }
                    continue;
                }
                case 2: {
                    deferSetUp = a.getBoolean(attr, false);
                    continue;
                }
                case 6: {
                    synchronous = a.getBoolean(attr, true);
                    continue;
                }
                case 7: {
                    // Scaled by the square root of TextStyle's width scale: 100px with a scale of
                    // 4 becomes 200. A missing value gives -1 times the factor, which stays
                    // negative and is ignored on attach.
                    fixedWidth = a.getDimension(attr, -1);
                    fixedWidth *= Math.sqrt(TextStyle.getWidthScale());
                    continue;
                }
                case 1: {
                    fixedHeight = a.getDimension(attr, -1);
                    fixedHeight *= Math.sqrt(TextStyle.getWidthScale());
                    continue;
                }
            }
        }
        a.recycle();
    }

    @Override
    public void setUpView() {
        // A map from setMap or setTextSaveStyle is kept; only a missing one is fetched for the
        // section.
        if (map == null) {
            map = ConfigurationManager.getInstance().getSectionMap(getParams());
        }

        // text date format
        applyDateFormat();

        // The date format is set before configure so it is in place for later setValue calls.
        ConfigurationManager.getInstance().configure(this,map, getParams());

        if (validityWatcher == null) addTextChangedListener(validityWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateValidity();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });


        // A non-Boolean mandatory entry is ignored, keeping the earlier setting.
        if (map != null && map.containsKey("mandatory")) {
            Object obj = map.get("mandatory");
            if (obj instanceof Boolean) {
                setIsMandatory((Boolean) obj);
            }
        }

        // During construction the view has no parent yet, so this branch only takes effect when
        // setUpView runs again after the button is added to a TextInputLayout.
        if (getParent() != null && getParent() instanceof TextInputLayout && map != null && map.containsKey("error_text")) {
            parentLayout = (TextInputLayout) getParent();
            parentLayout.setErrorEnabled(true);
            Object error_text = map.get("error_text");
            if (error_text instanceof Map) {
                errorMap = (Map) error_text;
                setUpErrorLayout(parentLayout, errorMap);
            }
        }

        // Runs last so the check sees the mandatory flag and error layout just set.
        updateValidity();
    }

    /**
     * Hides the layout's error text view, stretches it to full width and styles it from the error
     * map; any reflection or styling failure is only logged.
     */
    public void setUpErrorLayout(TextInputLayout layout, Map errorMap) {
        if (layout != null && errorMap != null && layout.isErrorEnabled()) {
            try {
                TextView textView = findErrorView(layout);
                textView.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = textView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                textView.setLayoutParams(params);
                ConfigurationManager.getInstance().applyTextViewImage(textView, errorMap);
            } catch (Exception e) {
                Log.e(logTag, "", e);
            }
        }
    }

    /**
     * The layout's error TextView, which the design library keeps in its indicator controller.
     * It exists once error display is enabled.
     */
    static TextView findErrorView(TextInputLayout layout) throws ReflectiveOperationException {
        // If either private field is not found, the reflection exception goes to the caller.
        Field controllerField = TextInputLayout.class.getDeclaredField("indicatorViewController");
        controllerField.setAccessible(true);
        Object controller = controllerField.get(layout);
        Field errorViewField = controller.getClass().getDeclaredField("errorView");
        errorViewField.setAccessible(true);
        return (TextView) errorViewField.get(controller);
    }

    /**
     * Shows the error view aligned to the start, sets the translated "text" entry as the layout's
     * error, clears any color filter on the background, then runs a DrawableTask with the
     * "error_image" path.
     */
    public void showErrorState(TextInputLayout parentLayout) {
        if (parentLayout != null && parentLayout.isErrorEnabled() && errorMap != null) {
            try {
                TextView textView = findErrorView(parentLayout);
                Object text = errorMap.get("text");
                textView.setVisibility(View.VISIBLE);
                textView.setGravity(Gravity.START);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                }

                if (text instanceof String) {
                    parentLayout.setError(ConfigurationManager.getInstance().translate((String) text));
                }
                Drawable drawable = getBackground();
                if (drawable != null) {
                    drawable.clearColorFilter();
                }
            } catch (Exception e) {
                Log.e(logTag, "", e);
            }
        }

        // The image step runs even when the layout step is skipped, as long as a map is held; a
        // path resolving to null loads nothing.
        if (map != null) {
            Object errorImage = map.get("error_image");
            if (errorImage instanceof String) {
                String imgPath = ConfigurationManager.getInstance().getImagePath((String) errorImage);
                if (imgPath != null) {
                    new DrawableTask(this, imgPath).run();
                }
            }
        }
    }

    /**
     * Reverses showErrorState: hides the error view, clears the message and runs a DrawableTask
     * with the normal "image" path.
     */
    public void hideErrorState(TextInputLayout parentLayout) {
        if (parentLayout != null && parentLayout.isErrorEnabled()) {
            try {
                TextView textView = findErrorView(parentLayout);

                textView.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e(logTag, "", e);
            }
            // Cleared even when the reflection step failed.
            parentLayout.setError(null);
        }
        if (map != null) {
            Object image = map.get("image");
            if (image instanceof String) {
                String imgPath = ConfigurationManager.getInstance().getImagePath((String) image);
                if (imgPath != null) {
                    new DrawableTask(this, imgPath).run();
                }
            }
        }
    }

    /**
     * An absent or non-string entry leaves the current formatter, so a format from an earlier map
     * survives a map without one.
     */
    private void applyDateFormat() {
        if (map != null) {
            Object obj = map.get("date_format");
            if (obj instanceof String) {
                String format = (String) obj;
                dateFormatter = DateTimeFormat.forPattern(format);
            }
        }
    }

    @Override
    public void setSection(String section) {
        this.section = section;
        map = null;
        setUpView();
    }

    @Override
    @Nullable
    public String getSection() {
        return section;
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> result = new HashMap<>();
        result.put("controlId", controlId);
        result.put("section", section);
        result.put("synchronous", Boolean.toString(synchronous));
        return result;
    }

    @Override
    public int[] getNinePatchData() {
        return ninePatchData;
    }

    @Override
    public void setNinePatchData(int[] data) {
        ninePatchData = data;
    }

    @Override
    public void setReversed(Boolean reversed) {
        if (reversed != null)
            this.reversed = reversed;
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    /**
     * Takes the map as given and reruns the full setup with it.
     */
    public void setMap(Map map) {
        this.map = map;
        setUpView();
    }

    public Map<String, Object> getMap() {
        return map;
    }

    /**
     * Stores the map without applying it; setUpView must run later for it to take effect.
     */
    public void setMapWithoutSetUp(Map map) {
        this.map = map;
    }

    public void updateValidity() {
        // Empty text on a mandatory button gives false; empty text on an optional one gives true.
        valid = getText().length() > 0 || !mandatory;

        if (validationChangeListener != null) {
            validationChangeListener.onValidationChanged(valid);
        }

        showValidationError();
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setIsMandatory(boolean isMandatory) {
        mandatory = isMandatory;

        // Only lowers valid when the text is empty and never raises it; updateValidity applies the
        // full rule.
        if (getText().length() == 0) valid = false;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public Object getValue() {
        return value != null ? value : getText().toString();
    }

    @Override
    public void setValue(Object value) {
        // Types other than String, Date and DateTime are stored but leave the text unchanged.
        this.value = value;

        if (value instanceof String) {
            setTextSaveStyle((String) value);
        } else if (value instanceof Date) {
            // A Date is stored as a DateTime, so getValue then returns the DateTime.
            this.value = new DateTime(value);
            setTextSaveStyle(dateFormatter.print((DateTime) this.value));
        } else if (value instanceof DateTime) {
            setTextSaveStyle(dateFormatter.print((DateTime) value));
        }
    }

    @Override
    public String getKey() {
        // Needs a held map; with none this throws NullPointerException, and a non-string "key"
        // entry fails the cast.
        return (String) map.get("key");
    }

    @Override
    public void showValidationError() {
        // Nothing is shown for optional buttons or ones outside a TextInputLayout.
        if (parentLayout != null && isMandatory()) {
            if (isValid()) {
                hideErrorState(parentLayout);
            } else {
                showErrorState(parentLayout);
            }
        }
    }

    @Override
    public void setValidationChangeListener(ValidationListener listener) {
        validationChangeListener = listener;
    }

    @Override
    public void setTextSaveStyle(CharSequence text) {
        if (this.map == null) {
            this.map = ConfigurationManager.getInstance().getSectionMap(getParams());
        }

        // With no configuration at all, the text is set directly and no setup runs.
        if (this.map == null) {
            super.setText(text);
            return;
        }

        // Copying before adding the text leaves the map it came from unchanged; setUpView then
        // keeps this copy because it is not null.
        this.map = new HashMap<>(this.map);
        this.map.put("text", text);
        this.setUpView();
    }

    /**
     * Copies the listed action entries into a copy of this map; a key the argument lacks is stored
     * as null, replacing any earlier value. setUpView is not rerun, and with no map held only a
     * log entry is written.
     */
    public void addClickActions(Map map) {
        if (this.map != null) {
            this.map = new HashMap<>(this.map);
            this.map.put("section_link", map.get("section_link"));
            this.map.put("config_section", map.get("config_section"));
            this.map.put("sub_section_link", map.get("sub_section_link"));
            this.map.put("url", map.get("url"));
            this.map.put("LOCALIZED_URL", map.get("LOCALIZED_URL"));
            this.map.put("url_in_app", map.get("url_in_app"));
            this.map.put("LOCALIZED_URL_IN_APP", map.get("LOCALIZED_URL_IN_APP"));
            this.map.put("phone", map.get("phone"));
            this.map.put("video_url", map.get("video_url"));
            this.map.put("video_guid", map.get("video_guid"));
            this.map.put("LOCALIZED_VIDEO_GUID", map.get("LOCALIZED_VIDEO_GUID"));
            this.map.put("LOCALIZED_VIDEO_URL", map.get("LOCALIZED_VIDEO_URL"));
            this.map.put("email", map.get("email"));
            this.map.put("text_popup", map.get("text_popup"));
            this.map.put("action", map.get("action"));
            this.map.put("sso_link", map.get("sso_link"));
            this.map.put("GA_EVENT", map.get("GA_EVENT"));
            this.map.put("LOCALIZED_SSO_LINK", map.get("LOCALIZED_SSO_LINK"));
        } else {
            Log.e(logTag, "Can't add click actions. Map is null");
        }
    }

    /**
     * Lets callers attach the error layout after the view is added, since setup during
     * construction sees no parent.
     */
    public void findParentLayout() {
        if (getParent() != null && getParent() instanceof TextInputLayout) {
            parentLayout = (TextInputLayout) getParent();
        }
    }

}
