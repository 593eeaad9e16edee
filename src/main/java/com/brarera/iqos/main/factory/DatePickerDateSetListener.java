/*
 * Receives the date picked in the dialog and stores it in the Calendar it shares with
 * DatePickerClickListener. It then has ViewFactory.updateDateText show that date on the target
 * view.
 */
package com.brarera.iqos.main.factory;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

final class DatePickerDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final Calendar calendar;
    private final TextView view;

    private DatePickerDateSetListener(Calendar calendar, TextView view) {
        this.calendar = calendar;
        this.view = view;
    }

    static DatePickerDialog.OnDateSetListener create(Calendar calendar, TextView view) {
        return new DatePickerDateSetListener(calendar, view);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based like Calendar.MONTH, so it is stored as is; the parameter view
        // is the picker, while this.view is the target.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        ViewFactory.updateDateText(this.view, calendar);
    }
}
