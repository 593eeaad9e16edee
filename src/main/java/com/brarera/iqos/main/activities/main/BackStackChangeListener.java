/*
 * Reacts to each change in the fragment back stack by posting GlobalActivity.updateMenu to the
 * activity's root view, so the menu is recomputed after the change has been applied rather than
 * while it is running.
 */
package com.brarera.iqos.main.activities.main;

import android.app.FragmentManager;

final class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {

    private final GlobalActivity activity;

    private BackStackChangeListener(GlobalActivity activity) {
        this.activity = activity;
    }

    public static FragmentManager.OnBackStackChangedListener create(GlobalActivity activity){
        return new BackStackChangeListener(activity);
    }

    @Override
    public void onBackStackChanged() {
        this.activity.rootView.post(this.activity::updateMenu);
    }
}
