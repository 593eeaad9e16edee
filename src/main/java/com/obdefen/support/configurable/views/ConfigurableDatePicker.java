/*
 * A button that holds a date instead of text: a tap opens a date dialog, the chosen day is stored
 * at midnight UTC, and the text is printed with the "date_format" and "style" entries of the map
 * given to setConfig. It replaces the base setup, so no configuration map, text watcher or error
 * layout is prepared, and it keeps its own mandatory flag and listeners. It is valid when a date
 * is set or it is optional, and each date change is reported to both listeners.
 */
package com.obdefen.support.configurable.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;

import com.obdefen.support.configurable.interfaces.ValidationListener;
import com.obdefen.support.configurable.interfaces.Validatable;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ConfigurableDatePicker extends ConfigurableButton
        implements DatePickerDialog.OnDateSetListener, View.OnClickListener, Validatable {

    private DateTime date;
    private Map config;
    /**
     * Kept apart from the base flag, which only the base text rule uses.
     */
    private boolean mandatory2;
    private ValidationListener validationChangeListener2;
    private ValidationListener parentValidationChangeListener;

    public ConfigurableDatePicker(Context context) {
        super(context);
    }

    public ConfigurableDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurableDatePicker(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setUpView() {
        // Runs from the base constructor before this class's fields are initialized, so it only
        // configures the view.
        setOnClickListener(this);
        setGravity(Gravity.LEFT);
    }

    @Override
    public void onClick(View view) {
        // Get Current Date
        GregorianCalendar gcal = new GregorianCalendar();
        // Opens on the stored date as shown in its own zone, or on today when none is set.
        if (date != null) {
            // Joda months run 1 to 12 and Calendar months 0 to 11, so month 3 becomes index 2.
            gcal.set(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        }
        DatePickerDialog dpd = new DatePickerDialog(view.getContext(),
                this,
                gcal.get(Calendar.YEAR),
                gcal.get(Calendar.MONTH),
                gcal.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        // The dialog's 0-based month is shifted back; index 0 becomes month 1.
        date = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0, 0, DateTimeZone.UTC);
        updateDateText();
    }

    @Override
    public DateTime getValue() {
        return date;
    }

    @Override
    public String getKey() {
        // Looks up the section map on every call, since this class holds none.
        return (String) ConfigurationManager.getInstance().getSectionMap(getParams()).get("key");
    }

    @Override
    public void setValue(Object obj) {
        // A value that is not a DateTime throws ClassCastException; null clears the text.
        date = (DateTime) obj;
        updateDateText();
    }

    /**
     * Must be called before any date is set, since updateDateText reads its pattern and style from
     * this map; a "mandatory" entry must be a Boolean.
     */
    public void setConfig(Map configMap) {
        config = configMap;

        ConfigurationManager.getInstance().applyStyle(this, config, true);

        if (config.containsKey("mandatory")) {
            setIsMandatory((Boolean) config.get("mandatory"));
        }
    }

    private void updateDateText() {
        if (date != null) {
            DateTimeFormatter fmt = DateTimeFormat.forPattern((String) config.get("date_format"));
            String str = date.toString(fmt);
            this.setText(ConfigurationManager.getInstance().createStyledSpannable(this,
                    (String) config.get("style"), str));
        } else {
            this.setText("");
        }
        // Also runs when the date is cleared, so listeners see validity drop for a mandatory
        // picker.
        notifyValidationListeners();
    }

    private void notifyValidationListeners() {
        if (validationChangeListener2 != null)
            this.validationChangeListener2.onValidationChanged(isValid());

        if (parentValidationChangeListener != null) {
            parentValidationChangeListener.onValidationChanged(isValid());
        }
    }

    @Override
    public void setIsMandatory(boolean isMandatory) {
        this.mandatory2 = isMandatory;
    }

    @Override
    public boolean isValid() {
        // A mandatory picker with no date is invalid; an optional one is valid either way.
        return getValue() != null || !mandatory2;
    }

    @Override
    public void showValidationError() {
    }

    public void setValidationChangeListenerParent(ValidationListener listener) {
        parentValidationChangeListener = listener;
        notifyValidationListeners();
    }

    @Override
    public void setValidationChangeListener(ValidationListener listener) {
        // Notifies at once so the new listener starts with the current state.
        validationChangeListener2 = listener;
        notifyValidationListeners();
    }
}
