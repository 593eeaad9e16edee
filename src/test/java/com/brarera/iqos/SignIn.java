/*
 * Drives the sign-in screens as a person would, by clicking real views and dialog buttons. After
 * each click it idles the main looper, so posted work and fragment transactions finish before the
 * next step. shown and screenShown read the fragment in the holder container, which is how tests
 * find where a tap led. Each helper assumes the activity is already on the screen it works on.
 */
package com.brarera.iqos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.landing.LandingFragment;
import com.brarera.iqos.main.fragments.login.LoginFragment;
import com.brarera.iqos.main.fragments.terms.TermsFragment;
import com.brarera.store.PMIAPPM05400.R;

import org.robolectric.shadows.ShadowDialog;


import static org.robolectric.Shadows.shadowOf;

/** A person's taps on the sign-in screens: the age gate, the landing page's login, the PIN pads. */
public final class SignIn {

    private SignIn() {
    }

    /** Picks a birth date of 1 January 1990 in the age gate's date dialog and confirms it. */
    public static void passAgeGate(Activity activity) {
        confirmBirthYear(activity, 1990);
    }

    /** Picks 1 January of the year in the age gate's date dialog and confirms it. */
    public static void confirmBirthYear(Activity activity, int year) {
        activity.findViewById(R.id.date_picker).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog.updateDate counts months from zero, so 0 is January.
        dialog.updateDate(year, 0, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each idle runs what the click posted to the main looper before the next click depends on
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.proceed_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the landing page: its login button, then the form's fields and login button. */
    public static LoginFragment logIn(Activity activity, String email, String password) {
        ((LandingFragment) shown(activity)).getLeftButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginFragment login = (LoginFragment) shown(activity);
        login.getEmailField().setText(email);
        login.getPasswordField().setText(password);
        // There is no idle after the login tap, so the caller decides how long to wait for the
        // request's answer.
        login.getLoginButton().performClick();
        return login;
    }

    /** Taps the digits on the screen's PIN pad. */
    public static void enterPin(Fragment screen, String pin) {
        GridView grid = (GridView) screen.getView().findViewById(R.id.grid_view);
        for (char digit : pin.toCharArray()) {
            // Digits 1 to 9 map to grid positions 0 to 8, and 0 maps to position 10, so position 9
            // is never tapped. For example, "1234" clicks positions 0, 1, 2, 3, and "50" clicks 4
            // then 10.
            int position = digit == '0' ? 10 : digit - '1';
            grid.performItemClick(null, position, position);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the box under the terms, taps agree and confirms in the popup. */
    public static void acceptTerms(TermsFragment terms) {
        ((CheckBox) terms.getCheckboxContainerOutside().findViewById(R.id.checkbox)).setChecked(true);
        terms.getAgreeButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    public static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.holder);
    }

    public static String screenShown(Activity activity) {
        Fragment shown = shown(activity);
        // Answers null when the holder is empty or holds a fragment that is not a BaseFragment.
        return shown instanceof BaseFragment ? ((BaseFragment) shown).getScreenName() : null;
    }

}
