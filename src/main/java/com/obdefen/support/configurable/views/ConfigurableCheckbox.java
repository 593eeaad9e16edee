/*
 * A checkbox whose tint comes from the "color" entry of its section's "CHECKBOX" configuration, or
 * a default color when that is missing or cannot be parsed. Layout attributes give the section and
 * control id, and setUpView runs at the end of every constructor and again on setSection. On API
 * 21 exactly, both states use the configured color with the platform drawables; on other levels
 * custom drawables are set and the unchecked state is tinted transparent.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.store.PMIAPPM05400.R;

import java.util.HashMap;
import java.util.Map;

public class ConfigurableCheckbox extends AppCompatCheckBox implements ConfigurableControl {
    private static final String logTag = ConfigurableCheckbox.class.getSimpleName();

    private String controlId;
    private String section;

    /**
     * Only stored and returned here.
     */
    private boolean reversed = false;

    private static final String defaultColor = "#1DDDAF";
    private static final String transparentColor = "#00000000";

    private static final int transparentColorInt = Color.parseColor(transparentColor);
    private static final int defaultColorInt = Color.parseColor(defaultColor);

    public ConfigurableCheckbox(Context context) {
        super(context);
        // Without attributes the section is null, so the default color is used.
        setUpView();
    }

    public ConfigurableCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Skipped in the layout editor, so the preview gets the default color.
        if (!isInEditMode())
            readAttributes(context, attrs);

        setUpView();
    }

    public ConfigurableCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode())
            readAttributes(context, attrs);

        setUpView();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableCheckbox);
        final int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            final int attr = a.getIndex(i);

            switch (attr) {
                case 1: {
                    // indicate configuration section for control
                    section = a.getString(attr);
                    continue;
                }
                case 0: {
                    // identifier for checkbox inside configuration section
                    controlId = a.getString(attr);
                    continue;
                }
            }
        }
        a.recycle();
    }

    @Override
    public void setUpView() {
        int c;
        String color = null;

        // A missing section, section config or CHECKBOX entry, or a non-string color, leaves color
        // null and selects the default.
        if (section != null) {
            Map<String, Object> configMap = ConfigurationManager.getInstance().getSectionConfig(section);
            Map<String, Object> checkboxConfig = null;

            if (configMap != null) {
                checkboxConfig = CollectionUtils.toMap(configMap.get("CHECKBOX"));
            }

            if (checkboxConfig != null && !checkboxConfig.isEmpty()) {
                color = CollectionUtils.cast(checkboxConfig.get("color"), String.class);
            }
        }

        // A configured "#FF0000" tints checked boxes red; an unparsable string such as "red1"
        // throws, is logged and falls back to the default color.
        try {
            c = Color.parseColor(color == null ? defaultColor : color);
        } catch (IllegalArgumentException e) {
            c = defaultColorInt;
            FileLogger.logException(e);
        }

        // ColorStateList uses the first matching state set, so the unchecked entry is tried before
        // the checked one.
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked
        };

        // On API 21 the unchecked box gets the same color; on other levels it is transparent over
        // the unchecked background drawable.
        final int[] colors = new int[]{
                Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ? c : transparentColorInt,
                c
        };

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
            setButtonDrawable(R.drawable.checkbox_design);
            setBackgroundResource(R.drawable.checkbox_unchecked);
        }

        final ColorStateList csl = new ColorStateList(states, colors);
        // The view's own setButtonTintList exists from API 21; older levels go through the compat
        // helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setButtonTintList(csl);
        } else {
            CompoundButtonCompat.setButtonTintList(this, csl);
        }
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

    @Override
    public void setSection(String section) {
        this.section = section;
        // Reapplies the tint for the new section at once.
        setUpView();
    }

    @Override
    @Nullable
    public String getSection() {
        return section;
    }

    @Override
    public HashMap<String, String> getParams() {
        // Unlike the button, no synchronous entry is sent.
        HashMap<String, String> result = new HashMap<>();
        result.put("controlId", controlId);
        result.put("section", section);
        return result;
    }
}
