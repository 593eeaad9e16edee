/*
 * A health-warning layout that keeps its measured size only when the configured mode matches the
 * slot given by its position attribute. The mode is read from the hw_mode key of the section
 * whenever a section is known. Each measure pass collapses the view to zero size on a mismatch, or
 * when no mode has been loaded.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.obdefen.support.configurable.views.ConfigurableRelativeLayout;
import com.brarera.store.PMIAPPM05400.R;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.HashMap;

public class HealthWarning extends ConfigurableRelativeLayout {
    /**
     * These are the position attribute values that pair with the content_bottom and screen_bottom
     * modes.
     */
    private static final int CONTENT_BOTTOM_POSITION = 1;
    private static final int SCREEN_BOTTOM_POSITION = 2;
    private String mode;
    private int position;

    public HealthWarning(Context context) {
        super(context);
    }

    public HealthWarning(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
        loadMode();
    }

    public HealthWarning(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
        loadMode();
    }

    @Override
    public HashMap<String, String> getParams() {
        // Overrides the section in the lookup key with GLOBAL, whatever the section field holds.
        HashMap<String, String> params = super.getParams();
        params.put("section", "GLOBAL");
        return params;
    }

    public void loadMode() {
        // With no section, mode stays null, which hideIfModeMismatch treats as a mismatch.
        if(section != null) {
            mode = (String) ConfigurationManager.getInstance().getConfigValue(section, "hw_mode");
        }
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HealthWarning);
        final int count = a.getIndexCount();
        int att;
        for (int i = 0; i < count; i++) {
            att = a.getIndex(i);
            switch (att) {
                case 0:
                    position = a.getInteger(att, 0);
                    break;
            }
        }
        a.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measurement runs first so that the collapse below can replace its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        hideIfModeMismatch();
    }

    private void hideIfModeMismatch() {
        // Example: mode screen_bottom with position 2 keeps the measured size; the same mode with
        // position 1 or 0 sets it to 0×0.
        if (!((mode != null && mode.equals("content_bottom") && position == CONTENT_BOTTOM_POSITION)
                || (mode != null && mode.equals("screen_bottom") && position == SCREEN_BOTTOM_POSITION))) {
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    public void setSection(String section) {
        this.section = section;
        loadMode();
        // Rereads the mode for the new section and checks it at once; later layout passes check
        // again through onMeasure.
        hideIfModeMismatch();
    }
}
