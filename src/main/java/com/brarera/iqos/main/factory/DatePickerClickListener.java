/*
 * Opens a date picker dialog when the attached view is clicked, starting at the date held in the
 * given Calendar. The picked date goes to the supplied OnDateSetListener, which in ViewFactory
 * writes into that same Calendar, so reopening the dialog starts from the last pick.
 */
package com.brarera.iqos.main.factory;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

final class DatePickerClickListener implements View.OnClickListener {
    private final TextView view;
    private final DatePickerDialog.OnDateSetListener listener;
    private final Calendar calendar;

    private DatePickerClickListener(TextView view, DatePickerDialog.OnDateSetListener listener, Calendar calendar) {
        this.view = view;
        this.listener = listener;
        this.calendar = calendar;
    }

    static View.OnClickListener create(TextView view, DatePickerDialog.OnDateSetListener dateSetListener, Calendar calendar) {
        return new DatePickerClickListener(view, dateSetListener, calendar);
    }

    @Override
    public void onClick(final View v) {
        // Calendar.MONTH is zero-based, the same convention the dialog uses, so the fields pass
        // through unchanged.
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                view.getContext(),
                listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show();
    }
}
