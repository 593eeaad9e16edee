/*
 * A framed headline widget that inflates its layout into itself and styles it from the
 * configuration section found through its control id and section. The constructors read the XML
 * attributes first. setUpView then inflates the layout once and looks up the section map. It
 * applies either the full headline configuration or only text justification, right-aligns the
 * separator for reversed sections, and applies padding and margins. setSection and setUpCompact
 * rerun parts of this sequence, so the attribute fields must be set before they are called.
 * Outside justify mode, a missing section map hides the view and skips the gravity and spacing
 * steps.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.configurable.interfaces.KeyedValue;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.store.PMIAPPM05400.R;

import java.util.HashMap;
import java.util.Map;

public class HeadlineView extends FrameLayout implements ConfigurableControl, KeyedValue {
    private String controlId;
    private String section;
    private float extraTopPadding;
    /**
     * The value -1 marks the three spacing fields as unset; applySpacing then keeps the layout's
     * own padding or margins for them.
     */
    private int framePadding = -1;
    private int separatorBottomMargin = -1;
    private int separatorTopMargin = -1;
    /**
     * Filled from an integer-array resource attribute and exposed through getNinePatchData and
     * setNinePatchData.
     */
    private int[] ninePatchData;
    private boolean justify;
    private boolean reversed = false;

    /**
     * Builds an empty frame: nothing is inflated or configured until setSection or setUpCompact
     * runs.
     */
    public HeadlineView(Context context) {
        super(context);
    }

    public HeadlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor, attribute reading and configuration lookup are both skipped.
        if (!isInEditMode()) {
            loadAttributes(context, attrs);
            setUpView();
        }
    }

    public HeadlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            loadAttributes(context, attrs);
            setUpView();
        }
    }

    protected int getLayoutId() {
        return R.layout.headline_view;
    }

    /**
     * Hands all styling to the configuration manager; applyDescription is passed through
     * unchanged.
     */
    public void setUpInCM(Map configMap, boolean applyDescription) {
        ConfigurationManager.getInstance().applyHeadlineView(this, configMap, applyDescription);

    }


    @Override
    public void setUpView() {
        // Inflates into this frame only once; later calls, such as those from setSection, reuse it.
        if (findViewById(R.id.headlineFrame) == null) {
            inflate(getContext(), getLayoutId(), this);
        }
        // The lookup key is the controlId and section pair from getParams; an unset section puts a
        // null value under the section key.
        Map configMap = ConfigurationManager.getInstance().getSectionMap(getParams());
        // In justify mode a null map is not treated as missing; it is passed to setUpJustification
        // as it is.
        if (!justify) {
            if (configMap == null) {
                FileLogger.logMissingControl(section, controlId);
                setVisibility(GONE);
                return;
            }
            setUpInCM(configMap, true);
        } else {
            setUpJustification(configMap);
        }


        setUpRevert();

        applySpacing();
    }

    public void setUpJustification(Map configMap) {
        TextView headlineTextView = (TextView) findViewById(R.id.headlineText);
        TextView headlineContentView = (TextView) findViewById(R.id.headlineContent);
        TextView headlineAdditionalTextView = (TextView) findViewById(R.id.headlineAdditionalText);

        ConfigurationManager.getInstance().applyJustificationToTextViews(configMap, headlineContentView, headlineTextView, headlineAdditionalTextView);

    }

    /**
     * Decides reversal from the section name alone, unlike the overload that reads the flag from a
     * given map. Both cast the separator's parent to LinearLayout and set right gravity; neither
     * sets it back to left.
     */
    public void setUpRevert() {
        View separator = getSeparatorView();
        ConfigurationManager cm = ConfigurationManager.getInstance();
        if (cm.isReversedSection(this.getSection())) {
            cm.applyLayoutGravity((LinearLayout) separator.getParent(), "right");
        }
    }

    public void setUpRevert(Map configMap) {
        View separator = getSeparatorView();
        ConfigurationManager cm = ConfigurationManager.getInstance();
        if (cm.isReversed(configMap)) {
            cm.applyLayoutGravity((LinearLayout) separator.getParent(), "right");
        }
    }

    private View getSeparatorView() {
        return findViewById(R.id.separator);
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
     * Example: framePadding 10 and extraTopPadding 4.5 give padding 10 on three sides and
     * (int)14.5 = 14 on top; with framePadding unset, the frame's current top padding plus the
     * extra is used instead.
     */
    private void applySpacing() {
        View frame = findViewById(R.id.headlineFrame);
        if (framePadding != -1) {
            frame.setPadding(framePadding, (int) (framePadding + extraTopPadding), framePadding, framePadding);
        } else {
            frame.setPadding(frame.getPaddingLeft(), (int) (frame.getPaddingTop() + extraTopPadding), frame.getPaddingRight(), frame.getPaddingBottom());
        }
        View separator = getSeparatorView();
        // The separator must sit in a LinearLayout for this cast. The margins are changed on the
        // existing params object, and no setLayoutParams call follows.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) separator.getLayoutParams();
        if (separatorTopMargin != -1) {
            params.setMargins(params.leftMargin, separatorTopMargin, params.rightMargin, params.bottomMargin);
        }

        // This reads params.topMargin after the previous step, so a top margin set just above is
        // kept.
        if (separatorBottomMargin != -1) {
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, separatorBottomMargin);
        }

    }

    /**
     * Attributes are matched by their index in the styleable array: 0 controlId, 1 justify, 2
     * nine-patch array, 3 section, 4 extra top padding, 5 frame padding, 6 and 7 separator
     * margins. The case numbers therefore follow the declared attribute order.
     */
    protected void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeadlineView);
        final int count = a.getIndexCount();
        int att;
        for (int i = 0; i < count; i++) {
            att = a.getIndex(i);
            switch (att) {
                case 0:
                    controlId = a.getString(att);
                    break;
                case 1:
                    justify = a.getBoolean(att, false);
                    break;
                case 2:
                    // A zero resource id means no array reference, so ninePatchData stays null.
                    int resId = a.getResourceId(att, 0);
                    if (resId != 0) {
                        ninePatchData = getResources().getIntArray(resId);
                    }
                    break;
                case 3:
                    section = a.getString(att);
                    break;
                case 4:
                    extraTopPadding = a.getDimension(att, 0);
                    break;
                case 5:
                    // Dimensions are truncated to whole pixels; the -1 default keeps the unset
                    // marker when the attribute has no usable value.
                    framePadding = (int) a.getDimension(att, -1);
                    break;
                case 6:
                    separatorTopMargin = (int) a.getDimension(att, -1);
                    break;
                case 7:
                    separatorBottomMargin = (int) a.getDimension(att, -1);
                    break;
            }
        }
        a.recycle();
    }


    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("controlId", controlId);
        params.put("section", section);
        return params;
    }

    @Override
    public int[] getNinePatchData() {
        return ninePatchData;
    }

    @Override
    public void setNinePatchData(int[] ninePatchData) {
        this.ninePatchData = ninePatchData;
    }

    /**
     * Unlike setUpView, this inflates without checking for an existing frame. It forces the bottom
     * separator margin to the standard margin before applying the given map and spacing, and it
     * skips the reversal step.
     */
    public void setUpCompact(Map configMap) {
        inflate(getContext(), getLayoutId(), this);
        separatorBottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.standard_margin);
        this.setUpInCM(configMap, true);
        applySpacing();
    }

    /**
     * A null value leaves the previous flag in place. The flag is only stored; setUpRevert does
     * not read it.
     */
    @Override
    public void setReversed(Boolean value) {
        if(value != null) {
            this.reversed = value;
        }
    }

    @Override
    public boolean isReversed() {
       return this.reversed;
    }
}
