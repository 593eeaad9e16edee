/*
 * Replaces Back for every activity Robolectric runs with the device's behaviour: it pops one
 * fragment back-stack entry when it can, and otherwise falls through to the default shadow
 * handling.
 */
package com.brarera.iqos;

import android.app.Activity;
import android.app.FragmentManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's Back for the start command and every test (listed in robolectric.properties): as on a
 * device, Back first pops the activity's fragment back stack, and only with none left ends the
 * activity. Robolectric's own Activity shadow ends it at once.
 */
@Implements(Activity.class)
public class HostBack extends ShadowActivity {

    @Implementation
    @Override
    protected void onBackPressed() {
        FragmentManager fragments = realActivity.getFragmentManager();
        // isStateSaved is checked first because popping after the state is saved throws
        // IllegalStateException. In that case, as with an empty back stack, the activity ends.
        if (fragments.isStateSaved() || !fragments.popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
