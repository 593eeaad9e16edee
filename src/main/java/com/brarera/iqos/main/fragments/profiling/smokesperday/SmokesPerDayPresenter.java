package com.brarera.iqos.main.fragments.profiling.smokesperday;

import android.app.Activity;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;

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
        if (answer != -1) {
            getView().getCountInput().setText(String.valueOf(answer));
        }
    }

    /**
     * A number is stored and the screen closes, and the main screen shows the next missing profile
     * step; anything else keeps the screen open.
     */
    void onSave() {
        try {
            AppPreferences.getInstance().setHowManyHeatSticks(Integer.parseInt(getView().getCountInput().getText().toString().trim()));
        } catch (NumberFormatException e) {
            return;
        }
        Activity activity = getActivity();
        navigateBack();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).updateContent();
        }
    }
}
