package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.brarera.store.PMIAPPM05400.R;
import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Image view that shows one of the configured battery images, chosen by
 * comparing the current value against the configured positions.
 */
public class ConfigurableViewWithState extends AppCompatImageView implements ConfigurableControl {
    private static final String TAG = ConfigurableViewWithState.class.getSimpleName();
    private String controlId;
    private String section;
    private Map map;
    private List<String> images;
    private List<Double> positions;
    /**
     * -1 means no value yet, and no image is chosen until setValue is called.
     */
    private double value = -1;
    private boolean synchronous;
    private boolean reversed;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public ConfigurableViewWithState(Context context) {
        super(context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * <p>
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     *
     * @see #ConfigurableViewWithState(Context, AttributeSet, int)
     */
    public ConfigurableViewWithState(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            // Setup always runs during inflation, as there is no deferral attribute.
            setUpView();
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
     * @see #ConfigurableViewWithState(Context, AttributeSet)
     */
    public ConfigurableViewWithState(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            setUpView();
        }
    }

    /**
     * Each case is a position within the ConfigurableViewWithState styleable array, so the cases
     * must follow its attribute order.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                                                      R.styleable.ConfigurableViewWithState);
        int count = a.getIndexCount();
        for (int k = 0; k < count; k++) {
            int attr = a.getIndex(k);
            switch (attr) {
                case 0:
                    controlId = a.getString(attr);
                    break;
                case 3:
                    section = a.getString(attr);
                    break;
                case 4:
                    // The default of true only applies to a present attribute. When absent,
                    // synchronous stays false.
                    synchronous = a.getBoolean(attr, true);
            }
        }
        a.recycle();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Width follows the drawable's aspect ratio at the current height. For example, height 100
        // and a 50x200 drawable give width 25, with integer division truncating. This is skipped
        // before the view has a height.
        if (drawable != null && getHeight() > 0) {
            if (drawable.getMinimumHeight() > 0 && drawable.getMinimumWidth() > 0) {
                int w = getHeight() * drawable.getMinimumWidth() / drawable.getMinimumHeight();
                getLayoutParams().width = w;
            }
        }
    }

    @Override
    public void setUpView() {
        if (map == null) {
            this.map = ConfigurationManager.getInstance().getSectionMap(getParams());
        }
        // Positions and images are parsed once per map. setSection and setMap reset positions to
        // force a new parse.
        if (positions == null) {
            if (map != null) {
                // Expects BATTERY_IMAGE with matching POSITIONS and IMAGE lists.
                Map bc = CollectionUtils.toMap(map.get("BATTERY_IMAGE"));
                positions = CollectionUtils.toList(bc.get("POSITIONS"), Double.class);
                images = CollectionUtils.toList(bc.get("IMAGE"), String.class);
            }
        }
        if (value > -1 && positions != null && images != null && images.size() == positions.size() &&
            !images.isEmpty()) {
            boolean set = false;
            // Positions act as upper bounds checked in list order. With [20, 50, 100] and value
            // 35, the second image is used. With value 120, none matches and the current image
            // stays.
            for (int n = 0; !set && (n < positions.size() && n < images.size()); n++) {
                if (value <= positions.get(n)) {
                    ConfigurationManager.getInstance().applyImageByName(this,
                                                                        images.get(n),
                                                                        synchronous);
                    set = true;
                }
            }
        }
    }

    @Override
    public void setSection(String section) {
        this.section = section;
        this.positions = null;
        setUpView();
    }

    @Override
    @Nullable
    public String getSection() {
        return this.section;
    }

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
        params.put(
                "synchronous",
                Boolean.toString(synchronous)
        );
        return params;
    }

    public void setValue(int value) {
        // The int value is widened to double for comparison with the positions.
        this.value = value;
        setUpView();
    }

    public void setMap(Map map) {
        this.map = map;
        this.positions = null;
        setUpView();
    }

    @Override
    public void setReversed(Boolean reversed) {
        if (reversed != null) this.reversed = reversed;
    }

    @Override
    public boolean isReversed() {
        return this.reversed;
    }
}
