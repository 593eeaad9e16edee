/*
 * Milestone overlay contract. refreshState needs the activity, and onBackgroundLongClick returns
 * whether the long click was consumed.
 */
package com.brarera.iqos.main.fragments.milestone;

import android.app.Activity;

/**
 * Presenter of the milestone overlay.
 */
public interface MilestoneContract {

    void bindContent();

    void onButtonClick();

    void refreshState(Activity activity);

    boolean onBackgroundLongClick();
}
