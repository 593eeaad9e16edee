/*
 * Builds a form section from a configuration map. setUpView resets the shared FormValidator,
 * creates each child from the map's ITEMS list through ViewFactory, fills values from an optional
 * DataSource, and registers every SectionControl it reaches with the validator. Text fields are
 * tracked so that losing focus can hide the keyboard once none of them is focused. Inputs that
 * ViewFactory records as secure during the build are kept for allValuesMatch. Both setMap and
 * setSource rebuild the whole view, so the later call works with both values. Values go back out
 * through pushValuesToSource, getValuesMap or getMap.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.obdefen.support.configurable.interfaces.SectionControl;
import com.obdefen.support.configurable.interfaces.Validatable;
import com.obdefen.support.configurable.interfaces.ValidationListener;
import com.obdefen.support.helpers.FormValidator;
import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.main.factory.ViewFactory;
import com.brarera.iqos.views.TextLayout;
import com.brarera.store.PMIAPPM05400.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContainerLinearLayout extends ConfigurableLinearLayout implements SectionControl {

	private FormValidator validator;
	private ValidationListener validationListener;

	/**
	 * Explicit section map; when null, setUpView asks ConfigurationManager for the section using
	 * getParams().
	 */
	private Map values;
	private DataSource source;

	/**
	 * Secure inputs ViewFactory collected during the last build, compared by allValuesMatch.
	 */
	private List<ConfigurableEditText> groupEditTexts;
	/**
	 * Every ConfigurableEditText registered in the last build, used by hasFocusedField and
	 * findTextField; a new list is made on each build.
	 */
	private List<ConfigurableEditText> textFields;

	public ContainerLinearLayout(final Context context) {
		super(context);
	}

	public ContainerLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ContainerLinearLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ContainerLinearLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void setMap(final Map map) {
		// Replacing the map rebuilds at once and discards the current children.
		this.values = map;
		setUpView();
	}

	public void setSource(final DataSource source) {
		this.source = source;
		setUpView();
	}

	public FormValidator getScreenValidator() {
		return validator;
	}

	@Override
	public void setUpView() {
		// Cleared first so the list read at the end of this method holds only inputs created
		// during this build.
		ViewFactory.clearSecureInputs();
		// The validator is created once and kept; later builds reset it before controls are
		// registered again.
		if(validator == null) {
			validator = new FormValidator();
			if(validationListener != null) {
				validator.setValidationChangeListener(validationListener);
			}
		} else {
			validator.reset();
		}

		super.setUpView();

		textFields = new ArrayList<>();

		Map map = (this.values == null) ? ConfigurationManager.getInstance().getSectionMap(getParams()) : this.values;
		// Without an ITEMS entry the current children and visibility stay as they are, although
		// textFields has already been emptied.
		if (map != null && map.containsKey("ITEMS")) {
			List<Map<String, Object>> listItems = CollectionUtils.toMapList(map.get("ITEMS"));
			this.removeAllViewsInLayout();
			for (Map<String, Object> item : listItems) {
				View view = ViewFactory.createView(getContext(), item);

				// if using a source, the view should have an associated key/id
				if(source != null && view instanceof Validatable) {
					bindValue(item, (Validatable) view);
				} else if (view instanceof TextInputLayout) {
					View editText = view.findViewById(R.id.edit_text_field);
					if (editText != null) {
						bindView(item, editText);
					}
					View button = view.findViewById(R.id.factory_button);
					if (button != null) {
						bindView(item, button);
					}
				}

				if (view != null) {
					addView(view);
				}
				// A ViewGroup is registered through its descendants, not as a control itself.
				if (view instanceof ViewGroup) {
					registerChildren((ViewGroup) view);
				} else if (view instanceof SectionControl) {
					if(validator != null) {
						validator.addControl((SectionControl) view);
					}
				}
				if (view instanceof ConfigurableEditText) {
					registerTextField(((ConfigurableEditText) view));
				}
			}
			setVisibility(View.VISIBLE);
			invalidate();
		}

		groupEditTexts = ViewFactory.getSecureInputs();
	}

	/**
	 * Binds a value if the view is Validatable, tracks it if it is a text field, and adds it to
	 * the validator if it is a SectionControl; one view can take all three paths.
	 */
	private void bindView(Map map, View view) {
		if (view instanceof Validatable) {
			bindValue(map, ((Validatable) view));
		}
		if (view instanceof ConfigurableEditText) {
			registerTextField((ConfigurableEditText) view);
		}
		if (view instanceof SectionControl) {
			if(validator != null) {
				validator.addControl((SectionControl) view);
			}
		}
	}

	/**
	 * The focus listener replaces any listener already set on the field.
	 */
	private void registerTextField(ConfigurableEditText view) {
		textFields.add(view);
		view.setOnFocusChangeListener((focusedView, hasFocus) -> {
			// hide the keyboard once no text field of this container has the focus
			if (!hasFocus && !hasFocusedField()) {
				((InputMethodManager) focusedView.getContext().getSystemService("input_method"))
						.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			}
		});
	}

	private void bindValue(Map map, Validatable field) {
		// A missing or non-String "key", or no source, sets the field to null.
		Object keyObj = map.get("key");
		Object value = (keyObj instanceof String && source != null) ? source.getValue((String) keyObj) : null;
		field.setValue(value);
	}

	final boolean hasFocusedField() {
		boolean hasFocus = false;
		for (ConfigurableEditText configurableEditText : textFields) {
			if (configurableEditText.hasFocus()) {
				hasFocus = true;
				break;
			}
		}

		return hasFocus;
	}


	void registerChildren(ViewGroup viewGroup) {
		for(int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);
			if(child instanceof ViewGroup) {
				registerChildren((ViewGroup) child);
			}
			if(child instanceof SectionControl) {
				if(validator != null) {
					validator.addControl((SectionControl) child);
				}
			}
		}
	}

	/**
	 * Compares each value with the first non-null value seen; nulls before it are passed over, and
	 * a null after it fails. Zero or one input returns true. Example: "a", "a", "b" returns false
	 * at the third input.
	 */
	public boolean allValuesMatch() {
		String setValue = null;
		for (ConfigurableEditText editText : groupEditTexts) {
			String editTextValue = editText.getValue();
			if (setValue != null) {
				if (!setValue.equals(editTextValue)) {
					return false;
				}
			} else {
				setValue = editTextValue;
			}
		}
		return true;
	}

	/**
	 * Keys come from each registered control and values are turned into strings; when two controls
	 * share a key, the later one wins.
	 */
	public Map<String, String> getValuesMap () {
		Map<String, String> map = new HashMap<String, String>();

		for(SectionControl control : validator.getControls()){
			Object value = control.getValue();
			map.put(control.getKey(), value == null ? null : value.toString());
		}

		return map;
	}

	@Override
	public String getKey() {
		return null;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public boolean isValid() {
		// Before the first build there is no validator, and the section counts as valid.
		return validator == null || validator.isValid();
	}

	@Override
	public void showValidationError() {
		for(SectionControl control : validator.getControls()){
			if(!control.isValid()) {
				control.showValidationError();
			}
		}
	}

	@Override
	public void setValidationChangeListener(final ValidationListener validationListener) {
		// A null listener is ignored. Otherwise it is stored for a validator created later and
		// told the current validity at once.
		if(validationListener != null) {
			this.validationListener = validationListener;
			if(validator != null) {
				validator.setValidationChangeListener(validationListener);
			}
			validationListener.onValidationChanged(isValid());
		}
	}

	@Nullable
	public ConfigurableEditText findTextField(@NonNull String id) {
		ConfigurableEditText field = null;

		// Linear search by key that returns the first match, or null.
		for(ConfigurableEditText textField : this.textFields) {
			if(id.equals(textField.getKey())) {
				field = textField;
				break;
			}
		}

		return field;
	}

	/**
	 * Writes the current values of the child views back to the source.
	 */
	public void pushValuesToSource() {
		if(source != null) {
			for(int i = 0; i < this.getChildCount(); i++) {
				View v = this.getChildAt(i);
				// The button lookup runs on v after the edit-field step, so when an edit field was
				// found it searches inside that field.
				if(v instanceof TextLayout) {
					if(v.findViewById(R.id.edit_text_field) != null) {
						v = v.findViewById(R.id.edit_text_field);
					}
					if(v.findViewById(R.id.factory_button) != null) {
						v = v.findViewById(R.id.factory_button);
					}
				}

				if(v instanceof Validatable) {
					Validatable validatable = (Validatable) v;
					// Only direct children are written; controls nested deeper than a TextLayout
					// wrapper are not.
					source.setValue(validatable.getKey(), validatable.getValue());
				}
			}
		}
	}

	public Map<String, Object> getMap() {
		// Reads only direct Validatable children and does not look inside TextLayout wrappers;
		// duplicate keys keep the later child.
		Map<String, Object> data = new HashMap<>();
		for(int i = 0; i < this.getChildCount(); i++) {
			View v = this.getChildAt(i);

			if(v instanceof Validatable) {
				Validatable validatable = (Validatable) v;
				data.put(validatable.getKey(), validatable.getValue());
			}
		}

		return data;
	}

	public DataSource getSource() {
		return source;
	}
}
