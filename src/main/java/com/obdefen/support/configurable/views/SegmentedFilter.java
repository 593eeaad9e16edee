/*
 * Multi-select filter: a row of equal-width checkboxes built from a configuration section's ITEMS
 * list. Each checkbox's id is its item index. Every check change builds a new array with one slot
 * per child, holding the item's "type" for checked boxes and null for the rest, and passes it to
 * the FilterListener. Setting the listener sends the current state at once. It reads the same
 * styleable as SegmentedControl and applies its configuration again on layout change or
 * setSection.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.configurable.interfaces.FilterListener;
import com.obdefen.support.configurable.interfaces.KeyedValue;
import com.google.gson.internal.LinkedTreeMap;
import com.brarera.store.PMIAPPM05400.R;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SegmentedFilter extends LinearLayout implements CompoundButton.OnCheckedChangeListener, ConfigurableControl, KeyedValue {

	private String section;
	private String controlId;

	private boolean synchronous;

	private int[] ninePatchData;

	/**
	 * Receives the filter array from notifyFilter on each check change.
	 */
	private FilterListener filterListener;

	private boolean reversed = false;

	@SuppressWarnings("unused")
	public SegmentedFilter(final Context context) {
		super(context);
	}

	@SuppressWarnings({"unused", "WeakerAccess"})
	public SegmentedFilter(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			readAttributes(context, attrs);
			populateCheckboxes();
		}
	}

	public void setFilterListener(FilterListener filterListener) {
		this.filterListener = filterListener;
		notifyFilter();
	}

	/**
	 * Runs only from the attribute constructor, after readAttributes has set the lookup keys.
	 */
	private void populateCheckboxes() {
		final ArrayList<LinkedTreeMap<String, Object>> items = (ArrayList<LinkedTreeMap<String, Object>>)ConfigurationManager.getInstance().getSectionMap(getParams()).get("ITEMS");

		for (LinkedTreeMap<String, Object> item : items) {
			NinePatchableCheckbox checkbox = new NinePatchableCheckbox(getContext());
			LinearLayout.LayoutParams params = generateDefaultLayoutParams();
			params.weight = 1;
			params.width = 0;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			checkbox.setId(items.indexOf(item));
			addView(checkbox, params);
			styleCheckbox(checkbox, item);
			// Attached after the box is added and styled, so a check state set while styling is
			// not reported.
			checkbox.setOnCheckedChangeListener(this);
		}
	}

	/**
	 * position is a child index. Checking fires onCheckedChanged and, through it, the filter
	 * listener; this method never unchecks a box.
	 */
	public void setChecked(int position) {
		NinePatchableCheckbox item = (NinePatchableCheckbox)getChildAt(position);
		item.setChecked(true);
	}

	private void styleCheckbox(CheckBox checkbox, LinkedTreeMap<String, Object> extra) {
		checkbox.setButtonDrawable(new StateListDrawable());
		checkbox.setGravity(Gravity.CENTER);
		checkbox.setPadding(0, 0, 0, 0);
		ConfigurationManager.getInstance().applyConfigurableButton(checkbox, extra, synchronous);
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed && !isInEditMode()) {
			setUpView();
		}
	}

	private void readAttributes(final Context context, final AttributeSet attributeSet) {
		// Uses the SegmentedControl styleable, so the same indices apply: 0 control id, 1
		// nine-patch array, 2 section, 3 synchronous.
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
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// The box id indexes ITEMS again through a new configuration lookup.
		ArrayList<LinkedTreeMap<String, Object>> items = (ArrayList<LinkedTreeMap<String, Object>>)ConfigurationManager.getInstance().getSectionMap(getParams()).get("ITEMS");
		LinkedTreeMap<String, Object> selectedItem = items.get(buttonView.getId());

		if(selectedItem != null) {
			if(filterListener != null) {
				notifyFilter();
			}
		}
	}

	private void notifyFilter() {
		ArrayList<LinkedTreeMap<String, Object>> items = (ArrayList<LinkedTreeMap<String, Object>>)ConfigurationManager.getInstance().getSectionMap(getParams()).get("ITEMS");

		// Example: with three boxes and only the second checked, the array is [null, that item's
		// type, null].
		String[] filters = new String[getChildCount()];

		for(int i = 0; i < getChildCount(); i++) {
			CheckBox checkBox = (CheckBox)getChildAt(i);
			// Each box's id is its index in ITEMS, so the item is looked up by id rather than by
			// position.
			LinkedTreeMap<String, Object> data = items.get(checkBox.getId());

			if(checkBox.isChecked()){
				filters[i] =  (String) data.get("type");
			}
		}

		filterListener.onFilterChanged(filters);
	}

	@Override
	public void setReversed(Boolean reversed) {
		if(reversed != null) {
			this.reversed = reversed;
		}
	}

	@Override
	public boolean isReversed() {
		return this.reversed;
	}
}
