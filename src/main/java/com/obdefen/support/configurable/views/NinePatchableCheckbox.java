/*
 * Checkbox that carries nine-patch data, an int array loaded from the array resource named in its
 * styled attribute. When its parent implements KeyedValue, the parent's data is returned instead
 * of its own, so a container such as SegmentedFilter supplies the data for all its boxes.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.obdefen.support.configurable.interfaces.KeyedValue;
import com.brarera.store.PMIAPPM05400.R;

public class NinePatchableCheckbox extends AppCompatCheckBox implements KeyedValue {
	private int[] ninePatchData;

	@SuppressWarnings("unused")
    public NinePatchableCheckbox(final Context context) {
		super(context);
	}

	@SuppressWarnings({"unused", "WeakerAccess"})
	public NinePatchableCheckbox(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			// Skipped in the layout editor, where resources may not resolve.
			readAttributes(context, attrs);
		}
	}

	@SuppressWarnings({"unused", "WeakerAccess"})
	public NinePatchableCheckbox(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			readAttributes(context, attrs);
		}
	}

	private void readAttributes(final Context context, final AttributeSet attributeSet) {
		// Styleable index 0 holds an array resource id. A missing id reads as 0 and leaves the
		// array null. The TypedArray is recycled after the loop.
		TypedArray attributeArray = context.obtainStyledAttributes(attributeSet, R.styleable.NinePatchableCheckbox);
		int attrCount = attributeArray.getIndexCount();
		for (int i = 0; i < attrCount; i++) {
			int attr = attributeArray.getIndex(i);
			switch (attr) {
				case 0:
					int nPData = attributeArray.getResourceId(attr, 0);
					if (nPData != 0) { ninePatchData = getResources().getIntArray(nPData); }
					break;
				default:
					break;
			}
		}
		attributeArray.recycle();
	}

	@Override public int[] getNinePatchData() {
		// The parent takes priority even when this box has its own data, so setNinePatchData has
		// no effect while the parent is a KeyedValue.
		return (getParent() != null && getParent() instanceof KeyedValue) ? ((KeyedValue) getParent()).getNinePatchData() : ninePatchData;
	}

	@Override
	public void setNinePatchData(final int[] data) {
		ninePatchData = data;
	}
}
