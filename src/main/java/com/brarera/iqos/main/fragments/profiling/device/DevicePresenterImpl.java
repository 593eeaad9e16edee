/*
 * attach locks back navigation on a GlobalActivity, and both button handlers unlock it before
 * leaving the step. Skip records pairing as skipped, removes the overlay and refreshes the
 * content. Sync removes the overlay and opens the pairing entry screen with a flag marking that it
 * came from profiling.
 */
package com.brarera.iqos.main.fragments.profiling.device;

import android.app.Activity;
import android.os.Bundle;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;

/**
 * The profiling step stays until the consumer skips pairing or goes on to pair a device.
 */
class DevicePresenterImpl extends BasePresenter<DeviceView> implements DevicePresenter {

    DevicePresenterImpl(DeviceView view) {
        super(view);
    }

    @Override
    public void attach() {
        setBackNavigationLocked(true);
    }

    @Override
    public void onSkipClicked() {
        // Written first, so the preference is set even when the activity is not a GlobalActivity.
        AppPreferences.getInstance().setPairingSkipped(true);
        Activity activity = getActivity();
        setBackNavigationLocked(false);
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).removeOverlay();
            ((GlobalActivity) activity).updateContent();
        }
    }

    @Override
    public void onSyncClicked() {
        Activity activity = getActivity();
        setBackNavigationLocked(false);
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).removeOverlay();
        }
        Bundle bundle = new Bundle();
        // The only argument passed to the pairing entry screen, which is opened by name with null
        // as the second argument.
        bundle.putBoolean("KEY_MOVED_FROM_PROFILING", true);
        navigateTo("PAIR_IQOS", null, bundle);
    }

    private void setBackNavigationLocked(boolean locked) {
        // Does nothing when the activity is not a GlobalActivity, so locking and unlocking are
        // skipped together.
        Activity activity = getActivity();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setBackNavigationLocked(locked);
        }
    }
}
