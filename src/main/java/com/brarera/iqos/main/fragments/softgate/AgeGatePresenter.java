/*
 * Runs when the gate's confirm button is tapped. It reads the picked date, resolves the minimum
 * age from config, and then either hides the form or records the pass in the default shared
 * preferences and runs the configured button action.
 */
package com.brarera.iqos.main.fragments.softgate;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.Map;

/**
 * Checks the entered date of birth against the section's MINIMUM_AGE (18 when not configured).
 * Old enough: the gate is passed and the confirm button's action opens the next screen. Too young:
 * the SOFT_GATE_FAILURE message replaces the form.
 */
class AgeGatePresenter extends BasePresenter<AgeGateView> {

    private static final int DEFAULT_MINIMUM_AGE = 18;

    AgeGatePresenter(AgeGateView view) {
        super(view);
    }

    void onConfirm() {
        DateTime birthDate = getView().getDatePicker().getValue();
        // With no date picked, nothing changes and the user can try again.
        if (birthDate == null) {
            return;
        }
        Map<String, Object> section = ConfigurationManager.getInstance().getSectionConfig(getView().getConfigSection());
        Object minimumAge = section != null ? section.get("MINIMUM_AGE") : null;
        // Only a Number counts: a missing section, a missing key or a string such as "21" all fall
        // back to 18.
        int years = minimumAge instanceof Number ? ((Number) minimumAge).intValue() : DEFAULT_MINIMUM_AGE;
        Activity activity = getActivity();
        // The user is too young while birth date plus the minimum age is still in the future, so
        // someone whose 18th birthday is tomorrow is rejected; at the birthday instant itself
        // isAfter is false, so the gate passes.
        if (birthDate.plusYears(years).isAfter(DateTime.now(DateTimeZone.UTC))) {
            getView().getDatePicker().setVisibility(View.GONE);
            getView().getConfirmButton().setVisibility(View.GONE);
            getView().getFailureText().setVisibility(View.VISIBLE);
        } else if (activity != null) {
            // Read by PreSignUpActivity: the next start goes straight to the landing page.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", false).apply();
            // This branch needs an attached activity; without one, an old-enough user gets neither
            // the stored flag nor navigation. A missing section hands handleAction a null map.
            ConfigurationManager.handleAction(section != null ? (Map) section.get("CONFIRM_BUTTON") : null, activity);
        }
    }
}
