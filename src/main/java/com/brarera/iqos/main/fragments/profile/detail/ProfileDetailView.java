/*
 * Gives the presenter the form's content container and save button, and shows a logout
 * confirmation that reports the answer to the given handler.
 */
package com.brarera.iqos.main.fragments.profile.detail;

import android.view.View;

import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.brarera.iqos.helpers.popup.listener.ActionHandler;

/**
 * View of the profile detail form.
 */
public interface ProfileDetailView {

    ContainerLinearLayout getContentLayout();

    View getSaveButton();

    void showLogoutConfirm(ActionHandler listener);
}
