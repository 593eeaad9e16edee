/*
 * Lays out children as a RelativeLayout whose settings come from a configuration section map,
 * optionally with a gradient painted over it. Constructors given attributes read controlId,
 * section and synchronous from XML, then run setUpView. setUpView fetches the section map once,
 * passes it to ConfigurationManager.applyConfig and builds a gradient paint when the map has a
 * GRADIENT entry. setSection and setMap both rerun the setup, and a stored map is reused rather
 * than fetched again.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.brarera.store.PMIAPPM05400.R;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.media.ImageEffects;

import java.util.HashMap;
import java.util.Map;

public class ConfigurableRelativeLayout extends RelativeLayout implements ConfigurableControl {

    protected String section;

    protected String controlId;

    private boolean synchronous;
    private Map map;
    private Paint gradientPaint;

    private boolean reversed = false;

    public ConfigurableRelativeLayout(Context context) {
        // Reads no attributes and runs no setup; the layout stays unconfigured until setSection or
        // setMap is called.
        super(context);
    }

    public ConfigurableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public ConfigurableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle
        );
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        // Layout previews skip attribute reading and setup entirely.
        if (isInEditMode()) {
            return;
        }
        readAttributes(context, attrs);
        setUpView();
    }

    @Override
    public void setUpView() {
        HashMap<String, String> params = getParams();
        // Fetches only when a section is known and no map is stored, so a map given to setMap is
        // kept, and changing the section after a map exists keeps the old map.
        if (params.get("section") != null && map == null) {
            map = ConfigurationManager.getInstance().getSectionMap(params);
        }

        if (map != null) {
            ConfigurationManager.getInstance().applyConfig(this, map, params);
            if (map.containsKey("GRADIENT")) {
                gradientPaint = ImageEffects.createScreenGradientPaint(getContext(), (Map) map.get("GRADIENT"));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradientPaint != null) {
            // The paint from setUpView only signals that a gradient exists; each draw rebuilds it
            // from the GRADIENT map at the canvas size, and if that returns null, later draws skip
            // the gradient until setUpView builds it again.
            gradientPaint = ImageEffects.createGradientPaint((Map) map.get("GRADIENT"), canvas.getWidth(), canvas.getHeight());
            if (gradientPaint != null) {
                canvas.drawPaint(gradientPaint);
            }
        }
    }

    @Override
    public void setSection(String section) {
        this.section = section;
        setUpView();
    }

    public void setMap(Map map) {
        this.map = map;
        setUpView();
    }

    @Nullable
    @Override
    public String getSection() {
        return section;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConfigurableRelativeLayout);
        // Only attributes present in the XML are visited, so synchronous stays false unless set,
        // and indexes without a case are ignored.
        for (int i = 0, attrCount = typedArray.getIndexCount(); i < attrCount; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    controlId = typedArray.getString(attr);
                    break;
                case 2:
                    section = typedArray.getString(attr);
                    break;
                case 3:
                    synchronous = typedArray.getBoolean(attr, true);
                    break;
            }
        }
        typedArray.recycle();
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("controlId", controlId);
        params.put("section", section);
        // Sent as the text "true" or "false"; an unset section or controlId goes in as a null
        // value.
        params.put("synchronous", Boolean.toString(synchronous));
        return params;
    }

    @Override
    public void setReversed(Boolean isReversed) {
        // A null argument leaves the current direction unchanged.
        if (isReversed != null) {
            this.reversed = isReversed;
        }
    }

    @Override
    public boolean isReversed() {
        return this.reversed;
    }
}
