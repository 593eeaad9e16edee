/*
 * Screens turn the activity's back-key blocking on and off through this one method.
 */
package com.brarera.iqos.main.activities.pre_sign_up;

/**
 * An activity whose back key can be blocked while a screen runs a step that must not be left.
 */
public interface BackNavigationHandler {

    void setBackPressBlocked(boolean blocked);
}
