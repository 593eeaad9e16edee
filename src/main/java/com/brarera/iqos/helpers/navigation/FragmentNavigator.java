/*
 * Stack-based navigation: navigateTo stacks a screen under screenId + section, and
 * navigateInHolder places one inside the holder set by setHolderId.
 */
package com.brarera.iqos.helpers.navigation;

import android.os.Bundle;
import android.support.annotation.IdRes;

/**
 * An activity that stacks its screens under the name screenId + section, and can show a screen
 * inside a holder of the current screen.
 */
public interface FragmentNavigator {

    void navigateTo(String screenId, Bundle data, String section);

    void navigateInHolder(String screenId, Bundle args, String configSection);

    /**
     * navigateInHolder uses the holder view id set here.
     */
    void setHolderId(@IdRes int holderId);
}
