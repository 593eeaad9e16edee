/*
 * Radio group whose buttons come from the ITEMS list of a configuration section, looked up by
 * ConfigurationManager using controlId, section and synchronous. Each item becomes an equal-width
 * NinePatchableRadioButton whose id is the item's list index, so getSectionLink can map a checked
 * id back to its configuration entry. Layout changes and setSection apply the section's
 * configuration to the group again through configureControl. Because the group implements
 * KeyedValue, its buttons use its nine-patch data.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.configurable.interfaces.KeyedValue;
import com.google.gson.internal.LinkedTreeMap;
import com.brarera.store.PMIAPPM05400.R;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SegmentedControl extends RadioGroup implements ConfigurableControl, KeyedValue {

	private String section;
	private String controlId;

	private int[] ninePatchData;
	private boolean synchronous;

	/**
	 * Stored and returned only; nothing in this class reads it.
	 */
	private boolean reversed = false;

	@SuppressWarnings("unused")
	public SegmentedControl(final Context context) {
		super(context);
	}

	@SuppressWarnings({"unused", "WeakerAccess"})
	public SegmentedControl(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			readAttributes(context, attrs);
			populateButtons();
		}
	}

	/**
	 * Runs only from the attribute constructor, after readAttributes has set the lookup keys. Zero
	 * width with weight 1 splits the row evenly; for example, three items each take a third.
	 */
	private void populateButtons() {
		ArrayList<LinkedTreeMap<String, Object>> items = (ArrayList<LinkedTreeMap<String, Object>>)ConfigurationManager.getInstance().getSectionMap(getParams()).get("ITEMS");
		for (LinkedTreeMap<String, Object> item : items) {
			NinePatchableRadioButton radioButton = new NinePatchableRadioButton(getContext());
			LinearLayout.LayoutParams params = generateDefaultLayoutParams();
			params.weight = 1;
			params.width = 0;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			// The id is the item's index in ITEMS, so ids run 0 to n-1.
			radioButton.setId(items.indexOf(item));
			addView(radioButton, params);
			styleButton(radioButton, item);
		}
	}

	@Override
	public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
		super.setOnCheckedChangeListener(listener);
	}

	public String getSectionLink(int checkedId) {
		// Turns the checked id into a child position, then reads that item's "section_link" from a
		// new lookup of ITEMS.
		int radioButtonId = indexOfChild(findViewById(checkedId));

		ArrayList<LinkedTreeMap<String, Object>> buttonList = (ArrayList<LinkedTreeMap<String, Object>>)ConfigurationManager.getInstance().getSectionMap(getParams()).get("ITEMS");
		LinkedTreeMap<String, Object> buttonMap = buttonList.get(radioButtonId);

		return (String)buttonMap.get("section_link");
	}

	private void styleButton(RadioButton button, LinkedTreeMap<String, Object> extra) {
		// An empty StateListDrawable draws no radio indicator, leaving only the configured button
		// appearance.
		button.setButtonDrawable(new StateListDrawable());
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, 0, 0, 0);
		ConfigurationManager.getInstance().applyConfigurableButton(button, extra, synchronous);
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		super.onLayout(changed, l, t, r, b);
		// Configuration is applied again only when size or position changed, not on every layout
		// pass.
		if (changed && !isInEditMode()) {
			setUpView();
		}
	}

	private void readAttributes(final Context context, final AttributeSet attributeSet) {
		// Indices follow the styleable: 0 control id, 1 nine-patch array resource, 2 section, 3
		// synchronous. Only attributes present are visited, so synchronous stays false when it is
		// absent.
		TypedArray attributeArray = context.obtainStyledAttributes(attributeSet, R.styleable.SegmentedControl);
		int attrCount = attributeArray.getIndexCount();
		for (int i = 0; i < attrCount; i++) {
			int attr = attributeArray.getIndex(i);
			switch (attr) {
				case 0:
					controlId = attributeArray.getString(attr);
					break;
				case 1:
					int nPData = attributeArray.getResourceId(attr, 0);
					if (nPData != 0) { ninePatchData = getResources().getIntArray(nPData); }
					break;
				case 2:
					section = attributeArray.getString(attr);
					break;
				case 3:
					synchronous = attributeArray.getBoolean(attr, true);
					break;
				default:
					break;
			}
		}
		attributeArray.recycle();
	}

	@Override
	public void setUpView() {
		ConfigurationManager.getInstance().configureControl((ConfigurableControl) this, (Map) getParams());
	}

	@Override
	public void setSection(final String section) {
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
		// A new map is built on each call; null fields go in as null values.
		HashMap<String, String> params = new HashMap<>();
		params.put("controlId", controlId);
		params.put("section", section);
		params.put("synchronous", Boolean.toString(synchronous));
		return params;
	}

	@Override
	public int[] getNinePatchData() {
		return ninePatchData;
	}

	@Override
	public void setNinePatchData(final int[] data) {
		ninePatchData = data;
	}

	@Override
	public void setReversed(Boolean reversed) {
		// A null argument leaves the flag unchanged.
		if(reversed != null) {
			this.reversed = reversed;
		}
	}

	@Override
	public boolean isReversed() {
		return this.reversed;
	}
}
