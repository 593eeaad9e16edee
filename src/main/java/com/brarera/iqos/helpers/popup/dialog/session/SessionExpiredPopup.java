/*
 * Shows the session-expired popup with this object as its listener, so every button reaches
 * onAction through the ActionListener defaults. onAction clears the whole task and restarts at
 * PreSignUpActivity. When no popup can be shown, onAction runs at once.
 */
package com.brarera.iqos.helpers.popup.dialog.session;

import android.app.Activity;
import android.content.Intent;

import com.brarera.iqos.helpers.popup.PopupDisplay;
import com.brarera.iqos.helpers.popup.listener.ActionListener;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;

/**
 * Tells the user the session has ended, then opens the sign-in flow in place of the current
 * screen. Without a configured SESSION_EXPIRED_POPUP the sign-in flow opens at once.
 */
public class SessionExpiredPopup implements ActionListener {

    static final String POPUP_KEY = "SESSION_EXPIRED_POPUP";

    private final Activity activity;

    private SessionExpiredPopup(Activity activity) {
        this.activity = activity;
    }

    public static void show(Activity activity) {
        // A missing or finishing activity gets neither popup nor navigation, since both need a
        // live activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SessionExpiredPopup listener = new SessionExpiredPopup(activity);
        // A null return is taken as no popup shown, so onAction runs directly and the user is
        // never left on the expired screen.
        if (PopupDisplay.showPopup(activity, POPUP_KEY, null, listener) == null) {
            listener.onAction();
        }
    }

    @Override
    public void onAction() {
        Intent intent = new Intent(activity, PreSignUpActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back cannot
        // return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // Finishes the current screen as well, in case it is not removed along with the cleared
        // task.
        activity.finish();
    }
}
