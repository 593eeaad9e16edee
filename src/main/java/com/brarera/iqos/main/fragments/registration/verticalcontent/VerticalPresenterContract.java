/*
 * Declares one registration section's calls: binding into a parent with page and config names,
 * showing, hiding and saving.
 */
package com.brarera.iqos.main.fragments.registration.verticalcontent;

import android.view.ViewGroup;

/**
 * Presenter of one registration form section.
 */
@Deprecated
public interface VerticalPresenterContract {

    void onShow();

    void onHide();

    void bind(ViewGroup parentView, String pageName, String configSection);

    boolean saveValues();
}
