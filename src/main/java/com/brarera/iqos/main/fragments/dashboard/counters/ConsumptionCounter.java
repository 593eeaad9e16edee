/*
 * Drives one numeric counter shown in a text view, with plus and minus buttons for editing it.
 * setup stores the views, reads the number currently displayed and loads optional min, max and
 * step limits from a configuration block; it must run before any other method, since they all use
 * the views it stores. show enters edit mode and snapshots the text and value, and hide(true) puts
 * that snapshot back. increment and decrement step and clamp the value, then animateTextChange
 * slides the old text out through previousValueText and the new text in on valueText. shownText
 * holds the text last animated or restored, so an unchanged text is not animated again.
 */
package com.brarera.iqos.main.fragments.dashboard.counters;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import com.annimon.stream.Objects;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.Locale;
import java.util.Map;

class ConsumptionCounter {

	private final String configKey;

	private View plusButton;

	private View minusButton;

	private View counterBackground;

	private View unitView;

	private boolean active;

	/**
	 * Null means no count yet: it stays null until a digit-only text is parsed or a step, setValue
	 * or getValue assigns it, and the first step from null lands on minValue instead of moving by
	 * stepValue.
	 */
	private Integer value;

	/**
	 * Defaults of 0, Integer.MAX_VALUE and 1 stay in place for any limit the configuration leaves
	 * out or gives as a non-digit string.
	 */
	private int minValue = 0;

	private int maxValue = Integer.MAX_VALUE;

	private int stepValue = 1;

	/**
	 * Read once in setup and used to look up the text colour for the view's drawable state before
	 * and after each enabled or activated change.
	 */
	private ColorStateList textColors;

	ConfigurableTextView valueText;

	ConfigurableTextView previousValueText;

	/**
	 * Starts null, so the first animateTextChange call always animates.
	 */
	private String shownText;

	/**
	 * Snapshot taken by show; hide(true) writes these back to the view and to value.
	 */
	private String savedText;

	private Integer savedValue;

	ConsumptionCounter(String blockName) {
		this.configKey = blockName;
	}

	public void setup(View plusButton, View minusButton, ConfigurableTextView valueText, ConfigurableTextView previousValueText, View counterBackground, View unitView, String blockKey) {

		// The edit controls start hidden and are only revealed by show.
		plusButton.setVisibility(View.GONE);
		minusButton.setVisibility(View.GONE);
		counterBackground.setVisibility(View.GONE);
		this.plusButton = plusButton;
		this.minusButton = minusButton;
		this.counterBackground = counterBackground;
		this.unitView = unitView;
		this.valueText = valueText;
		this.textColors = valueText.getTextColors();
		this.previousValueText = previousValueText;
		// Must follow the valueText assignment above, since parseCurrentValue reads that view.
		value = parseCurrentValue();

		// Optional min/max/step limits come from the configuration block
		Map<String, Object> section = ConfigurationManager.getInstance().getSectionMapByIds(configKey, blockKey);
		// Without a section, or without a VALUE map in it, the defaults are kept.
		if (section == null) {
			return;
		}

		Object valueBlock = section.get("VALUE");
		if (!(valueBlock instanceof Map)) {
			return;
		}

		//noinspection unchecked
		Map<String, Object> valueConfig = (Map<String, Object>) valueBlock;
		// Limits arrive as strings, and isNumeric rejects signs, so a negative minimum such as
		// "-1" is ignored and 0 stays.
		Object minValue = valueConfig.get("min_value");
		if (minValue instanceof String)
		{
			if (isNumeric((String) minValue)) {
				this.minValue = Integer.valueOf((String) minValue);
			}
		}

		Object maxValue = valueConfig.get("max_value");
		if (maxValue instanceof String)
		{
			if (isNumeric((String) maxValue)) {
				this.maxValue = Integer.valueOf((String) maxValue);
			}
		}

		Object stepValue = valueConfig.get("step");
		if (stepValue instanceof String)
		{
			if (isNumeric((String) stepValue)) {
				this.stepValue = Integer.valueOf((String) stepValue);
			}
		}
	}

	private Integer parseCurrentValue() {
		CharSequence currentValue = valueText.getText();
		// "12" gives 12, while null, "", "-3", "1.5" and " 4" give null.
		return currentValue != null && isNumeric(currentValue.toString()) ? Integer.valueOf(currentValue.toString()) : null;
	}

	private boolean isNumeric(String valueString) {
		// Only one or more characters matching \d are accepted; a digit string too long for an int
		// still passes and makes Integer.valueOf throw NumberFormatException.
		final String NUMERIC_REGEX = "^\\d+$";
		return valueString.matches(NUMERIC_REGEX);
	}

	/**
	 * With minValue 0 and stepValue 5, a value of 3 becomes -2 and is clamped to 0; a null value
	 * goes straight to minValue.
	 */
	final void decrement() {
		if (value == null) {
			value = minValue;
		}
		else {
			value -= stepValue;
			if (value < minValue) {
				value = minValue;
			}
		}
		updateDisplay();
	}


	/**
	 * With maxValue 100 and stepValue 5, a value of 98 becomes 103 and is clamped to 100; a null
	 * value starts at minValue, not at minValue plus a step.
	 */
	final void increment() {
		if (value == null) {
			value = minValue;
		}
		else {
			value += stepValue;
			if (value > maxValue) {
				value = maxValue;
			}
		}
		updateDisplay();
	}

	void show() {
		active = true;
		plusButton.setVisibility(View.VISIBLE);
		minusButton.setVisibility(View.VISIBLE);
		counterBackground.setVisibility(View.VISIBLE);
		// Alpha is set back to 1 because hide can leave these views at alpha 0.
		plusButton.setAlpha(1f);
		minusButton.setAlpha(1f);
		counterBackground.setAlpha(1f);
		new ViewAnimator().translateFrom(-2.f, 0.f, 1).fade(0.f, 1.f).play(plusButton);
		new ViewAnimator().translateFrom(2.f, 0.f, 1).fade(0.f, 1.f).play(minusButton);
		new ViewAnimator().fade(0.f, 1.f).play(counterBackground);

		// An empty text is replaced by the minValue text, so hide(true) later restores a number;
		// savedValue can still be null in that case.
		savedText = valueText.getText().toString();
		if (savedText.isEmpty()) {
			savedText = Integer.toString(minValue);
			valueText.setTextSaveStyle(savedText);
		}

		savedValue = value;

		plusButton.setOnClickListener(v -> increment());
		minusButton.setOnClickListener(v -> decrement());

		// The colour is read, the state switched to enabled and not activated, and read again, so
		// the animation runs between the two state colours.
		Integer colorFrom = textColors.getColorForState(valueText.getDrawableState(), Color.BLACK);
		valueText.setEnabled(true);
		unitView.setEnabled(true);
		valueText.setActivated(false);
		unitView.setActivated(false);
		Integer colorTo = textColors.getColorForState(valueText.getDrawableState(), Color.BLACK);
		animateColor(colorFrom, colorTo);
	}

	private void animateColor(int colorFrom, int colorTo) {
		ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
		animator.addUpdateListener(animation -> valueText.setTextColor((Integer) animation.getAnimatedValue()));
		animator.start();
	}

	void hide(boolean saveValue) {
		// active is only ever set by show, so this alpha reset happens only when show has not run
		// yet.
		if (!active) {
			plusButton.setAlpha(0f);
			minusButton.setAlpha(0f);
			counterBackground.setAlpha(0f);
		}
		// The views are made visible so the fade-out can play; the click listeners are removed
		// below, so they stop responding after the fade.
		plusButton.setVisibility(View.VISIBLE);
		minusButton.setVisibility(View.VISIBLE);
		counterBackground.setVisibility(View.VISIBLE);

		new ViewAnimator().translateToOffset(-2.f, 0.f, 1).fade(1.f, 0.f).play(plusButton);
		new ViewAnimator().translateToOffset(2.f, 0.f, 1).fade(1.f, 0.f).play(minusButton);
		new ViewAnimator().fade(1.f, 0.f).play(counterBackground);

		// saveValue true discards edits made since show by restoring the snapshot; shownText is
		// synced so the next text change compares against the restored text.
		if (saveValue) {
			valueText.setTextSaveStyle(savedText);
			value = savedValue;
			shownText = savedText;
		}
		plusButton.setOnClickListener(null);
		minusButton.setOnClickListener(null);
	}

	/**
	 * Unlike show, activated follows the flag here, so both enabled and activated switch together.
	 */
	void setInteractive(boolean interactive) {
		Integer colorFrom = textColors.getColorForState(valueText.getDrawableState(), Color.BLACK);
		valueText.setEnabled(interactive);
		unitView.setEnabled(interactive);
		unitView.setActivated(interactive);
		valueText.setActivated(interactive);
		Integer colorTo = textColors.getColorForState(valueText.getDrawableState(), Color.BLACK);
		animateColor(colorFrom, colorTo);
	}

	public String getValueText() {
		// Null when no count exists yet, whereas getValue turns that case into 0.
		return value != null ? Integer.toString(value) : null;
	}

	public Integer getValue() {
		// Storing 0 has a side effect: after this call, increment steps from 0 instead of jumping
		// to minValue.
		if (value == null) {
			value = 0;
		}
		return value;
	}

	public void setValue(Float selectedValue) {
		if (selectedValue != null) {
			// The float is truncated, so 2.9f gives 2; savedValue is updated too, so hide(true)
			// restores this number as the value.
			value = selectedValue.intValue();
			savedValue = selectedValue.intValue();
			animateTextChange(value.toString());
		}
	}

	private void updateDisplay() {
		String newText = String.format(Locale.getDefault(), "%d", value);
		animateTextChange(newText);
	}

	private void animateTextChange(String newText) {
		// Equal text is skipped, so repeated taps already clamped at a limit do not re-run the
		// animation.
		if (!Objects.equals(shownText, newText)) {


			// Copied into a local because the lambdas need an effectively final variable and
			// shownText is reassigned at the end of this method.
			String switchFrom = shownText;

			previousValueText.setVisibility(View.VISIBLE);
			valueText.setVisibility(View.VISIBLE);

			// The old text fades out while moving up by 0.2, and the new text fades in from 0.2
			// below; both run for 200 ms.
			new ViewAnimator()
					.fade(1.f, 0.f).setDuration(200)
					.translateToOffset(0.f, -.2f, 1)
					.setStartAction(() -> previousValueText.setTextSaveStyle(switchFrom))
					.setEndAction(() -> previousValueText.setVisibility(View.GONE))
					.play(previousValueText);

			new ViewAnimator()

					.fade(0.f, 1.f).setDuration(200)
					.translateFrom(0.f, .2f, 1)
					.setStartAction(() -> valueText.setTextSaveStyle(newText))
					.play(valueText);

			shownText = newText;
		}
	}

	Integer getSavedValue() {
		return savedValue;
	}
}
