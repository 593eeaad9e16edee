/*
 * Gives the presenter the count field it prefills and reads on save.
 */
package com.brarera.iqos.main.fragments.profiling.smokesperday;

import android.widget.EditText;

/**
 * View of the daily consumption question.
 */
public interface SmokesPerDayView {

    EditText getCountInput();
}
