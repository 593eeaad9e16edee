/*
 * Reads and writes the stored daily heat-stick count through AppPreferences, using the view's
 * EditText both to show and to read it.
 */
package com.brarera.iqos.main.fragments.profiling.smokesperday;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.preferences.AppPreferences;

/**
 * Stores how many heat sticks the user uses a day: the answer the profile's development tile
 * checks.
 */
class SmokesPerDayPresenter extends BasePresenter<SmokesPerDayView> {

    SmokesPerDayPresenter(SmokesPerDayView view) {
        super(view);
    }

    void onViewCreated() {
        int answer = AppPreferences.getInstance().getHowManyHeatSticks();
        // -1 means no answer is stored yet, so the field stays empty.
        if (answer != -1) {
            getView().getCountInput().setText(String.valueOf(answer));
        }
    }

    /**
     * A number is stored and the screen closes; anything else keeps the screen open.
     */
    void onSave() {
        try {
            // Trimming lets " 12 " store 12, and negative input such as "-5" parses and is stored
            // as is; empty or non-numeric text throws NumberFormatException.
            AppPreferences.getInstance().setHowManyHeatSticks(Integer.parseInt(getView().getCountInput().getText().toString().trim()));
        } catch (NumberFormatException e) {
            // The exception is thrown while the argument is built, so the setter never runs and
            // the earlier answer stays.
            return;
        }
        navigateBack();
    }
}
