package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.configurable.interfaces.StyleSaveable;
import com.brarera.store.PMIAPPM05400.R;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Text view styled from a configuration map. The map is cached once loaded and reused until the
 * section or control changes.
 */
public class ConfigurableTextView
        extends AppCompatTextView
        implements ConfigurableControl, StyleSaveable {
    private String controlId;
    private String section;
    private String actionType;
    private boolean deferSetUp;
    private Map<String, Object> map;
    private boolean reversed = false;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public ConfigurableTextView(Context context) {
        // No attributes are read and nothing is set up, so the map stays null until setMap or
        // setUpView.
        super(context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     *
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     *
     * @see #ConfigurableTextView(Context, AttributeSet, int)
     */
    public ConfigurableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview, no configuration lookup happens. With deferSetUp, the
        // owner must call setUpView later.
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            if (!deferSetUp) {
                setUpView();
            }
        }
    }

    /**
     * Perform inflation from XML and apply a class-specific base style. This
     * constructor of View allows subclasses to use their own base style when
     * they are inflating. For example, a Button class's constructor would call
     * this version of the super class constructor and supply
     * <code>R.attr.buttonStyle</code> for <var>defStyle</var>; this allows the
     * theme's button style to modify all of the base view attributes (in
     * particular its background) as well as the Button class's attributes.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     *                 will be applied (beyond what is included in the theme).
     *                 This may either be an attribute resource, whose value
     *                 will be retrieved from the current theme, or an explicit
     *                 style resource.
     *
     * @see #ConfigurableTextView(Context, AttributeSet)
     */
    public ConfigurableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            if (!deferSetUp) {
                setUpView();
            }
        }
    }

    /**
     * Each case is a position within the ConfigurableTextView styleable array, so the cases must
     * follow its attribute order.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                                                      R.styleable.ConfigurableTextView);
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
                case 2:
                    section = a.getString(attr);
                    break;
            }
        }
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * Replaces the cached map and applies it at once.
     */
    public void setMap(Map map) {
        this.map = map;
        setUpView();
    }

    /**
     * The new map is only applied on the next setUpView.
     */
    public void setMapWithoutSetUp(Map map) {
        this.map = map;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    /**
     * Loads the configuration map for this control if none is set yet and
     * applies it to the view.
     */
    @Override
    public void setUpView() {
        if (this.map == null) {
            this.map = ConfigurationManager.getInstance().getSectionMap(getParams());
        }
        ConfigurationManager.getInstance().applyConfig(this, this.map, getParams());
    }

    @Override
    public void setSection(String section) {
        this.section = section;
        // Clearing the cache makes setUpView fetch the map for the new section.
        this.map = null;
        setUpView();
    }

    /**
     * Nothing is applied here; the caller must call setUpView afterwards.
     */
    public void setSectionAndControl(String section, String controlId) {
        this.section = section;
        this.controlId = controlId;
        this.map = null;
    }

    public void setControl(String controlId) {
        this.controlId = controlId;
        this.map = null;
        setUpView();
    }

    @Override
    @Nullable
    public String getSection() {
        return this.section;
    }

    public void applyMap(Map map) {
        // Only applies the text style and records action_type, which becomes null when the key is
        // missing. The cached map is not replaced.
        ConfigurationManager.getInstance().applyTextStyle((TextView) this, map);
        actionType = (String) map.get("action_type");
    }

    /**
     * Builds the lookup parameters identifying this control.
     */
    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put(
                "controlId",
                controlId
        );
        params.put(
                "section",
                section
        );

        return params;
    }

    @Nullable
    public String getActionType() {
        return actionType;
    }

    /**
     * Stores whether the view should be laid out reversed.
     *
     * @param reversed the new value, ignored when null
     */
    @Override
    public void setReversed(Boolean reversed) {
        if (reversed != null) this.reversed = reversed;
    }

    @Override
    public void setTextSaveStyle(CharSequence text) {
        if (this.map == null) {
            this.map = ConfigurationManager.getInstance().getSectionMap(getParams());
        }
        // Without any configuration, the text is set directly.
        if (this.map == null) {
            super.setText(text);
        } else {
            // The map is copied before "text" is put, so the map obtained from getSectionMap or
            // setMap is left unchanged.
            this.map = new HashMap<>(this.map);
            this.map.put("text", text);
            setUpView();
        }
    }

    @Override
    public boolean isReversed() {
        return this.reversed;
    }
}
