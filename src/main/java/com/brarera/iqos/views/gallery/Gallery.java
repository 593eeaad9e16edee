/*
 * A relative layout that carries a section name and a control id, read from XML attributes or set
 * later, and passes them as a two-entry parameter map to the configuration manager, which applies
 * view defaults to it. Unless an attribute defers it, this happens once inflation finishes, and
 * setSection applies it again with the new section. The layout also stores a reversed flag for the
 * configurable-control interface.
 */
package com.brarera.iqos.views.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.brarera.store.PMIAPPM05400.R;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.HashMap;
import java.util.Map;

public class Gallery extends RelativeLayout implements ConfigurableControl {
    private String section;
    private String controlId;
    private boolean deferSetUp;
    private boolean reversed = false;
    public Gallery(Context context) {
        super(context);
    }
    public Gallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are not read in the layout editor preview, so controlId, section and
        // deferSetUp keep their defaults there.
        if (!isInEditMode()) {
            readAttributes(context, attrs);
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Gallery);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // Cases match the attribute's index within the styleable array: index 0 fills
            // controlId, 1 fills deferSetUp and 2 fills section, and any other index is ignored.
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
            default:
                break;
            }
        }
        // The TypedArray must be recycled once reading is done, and nothing reads it afterwards.
        a.recycle();
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When deferSetUp is true, the owner must call setUpView or setSection itself, or no
        // defaults are applied.
        if(!deferSetUp) setUpView();
    }
    @Override
    public void setUpView() {
        // Each call builds a fresh map from the current fields, so a controlId or section that was
        // never set goes in as a null value.
        ConfigurationManager.getInstance().applyViewDefaults(this, (Map<String, String>) getParams());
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
    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("controlId", controlId);
        map.put("section", section);
        return map;
    }
    @Override
    public void setReversed(Boolean reversed) {
        // A null argument leaves the flag unchanged instead of unboxing into a
        // NullPointerException.
        if (reversed!=null) {
            this.reversed = reversed;
        }
    }
    @Override
    public boolean isReversed() {
        return reversed;
    }
}
