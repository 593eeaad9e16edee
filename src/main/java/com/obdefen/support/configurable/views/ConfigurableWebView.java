package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.brarera.store.PMIAPPM05400.R;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.HashMap;

/**
 * WebView whose content and settings are applied by ConfigurationManager for the current controlId
 * and section.
 */
public class ConfigurableWebView
        extends WebView
        implements ConfigurableControl {
    private String controlId;
    private String section;
    private boolean reversed = false;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public ConfigurableWebView(Context context) {
        // No attributes are read and nothing is applied until setUpView or setSection is called.
        super(context);
    }

    /**
     * <p>
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * </p>
     *
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     * </p>
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     *
     * @see #ConfigurableWebView(Context, AttributeSet, int)
     */
    public ConfigurableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview, no configuration is applied. Otherwise setup always runs
        // during inflation.
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            setUpView();
        }
    }

    /**
     * <p>
     * Perform inflation from XML and apply a class-specific base style. This
     * constructor of View allows subclasses to use their own base style when
     * they are inflating. For example, a Button class's constructor would call
     * this version of the super class constructor and supply
     * <code>R.attr.buttonStyle</code> for <var>defStyle</var>; this allows the
     * theme's button style to modify all of the base view attributes (in
     * particular its background) as well as the Button class's attributes.
     * </p>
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
     * @see #ConfigurableWebView(Context, AttributeSet)
     */
    public ConfigurableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            setUpView();
        }
    }

    /**
     * Same as {@link #ConfigurableWebView(Context, AttributeSet, int)}, additionally
     * passing the private browsing flag to the WebView.
     *
     * @param context         The Context the view is running in, through which it can
     *                        access the current theme, resources, etc.
     * @param attrs           The attributes of the XML tag that is inflating the view.
     * @param defStyle        The default style to apply to this view.
     * @param privateBrowsing Whether the WebView uses private browsing.
     *
     * @see #ConfigurableWebView(Context, AttributeSet)
     */
    public ConfigurableWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        // The private browsing flag is passed unchanged to the WebView constructor.
        super(context, attrs, defStyle, privateBrowsing);
        if (!isInEditMode()) {
            readAttributes(context, attrs);
            setUpView();
        }
    }

    /**
     * Each case is a position within the ConfigurableWebView styleable array, so the cases must
     * follow its attribute order.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                                                      R.styleable.ConfigurableWebView);
        int count = a.getIndexCount();
        for (int k = 0; k < count; k++) {
            int attr = a.getIndex(k);
            switch (attr) {
                case 0:
                    controlId = a.getString(attr);
                    break;
                case 1:
                    section = a.getString(attr);
                    break;
            }
        }
        a.recycle();
    }

    @Override
    public void setUpView() {
        // The params are rebuilt on each call, so a changed section is picked up.
        ConfigurationManager.getInstance().applyWebView(this, getParams());
    }

    @Override
    public void setSection(String section) {
        // A changed section is applied at once.
        this.section = section;
        setUpView();
    }

    @Override
    @Nullable
    public String getSection() {
        return this.section;
    }

    @Override
    public HashMap<String, String> getParams() {
        // Unset controlId or section are put as null values.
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

    @Override
    public void setReversed(Boolean reversed) {
        // A null argument keeps the current value. The flag is only read back through isReversed.
        if (reversed != null) this.reversed = reversed;
    }

    @Override
    public boolean isReversed() {
        return this.reversed;
    }
}
