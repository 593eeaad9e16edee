/*
 * Builds the profile detail screen: it inflates the form, creates a ProfileDetailPresenter bound
 * to itself, and exposes the form container and save button for the presenter to read. Back and
 * save clicks go through small listener classes that call the presenter. The presenter can also
 * ask it to show a logout confirmation.
 */
package com.brarera.iqos.main.fragments.profile.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.brarera.iqos.helpers.popup.listener.ActionHandler;
import com.brarera.iqos.helpers.popup.dialog.TextPopupFragment;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class ProfileDetailFragment
        extends BaseFragment
        implements ProfileDetailView {

    private ContainerLinearLayout contentLayout;
    private View saveButton;

    /**
     * Package-visible so BackButtonListener and SaveButtonListener can reach it; it stays null
     * until onCreateView runs.
     */
    ProfileDetailPresenterContract presenter;

    public ProfileDetailFragment() {
        screenName = "PROFILE_GENERAL_DETAIL";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.profile_general_detail, container, false);

        view.findViewById(R.id.back_button).setOnClickListener(BackButtonListener.create(this));
        saveButton = view.findViewById(R.id.save_button);
        contentLayout = (ContainerLinearLayout) view.findViewById(R.id.dynamic_content);

        // The content layout and save button are assigned above before the presenter exists,
        // because setup binds the form through getContentLayout and sets the button's enabled
        // state through getSaveButton.
        presenter = new ProfileDetailPresenter(this);
        presenter.setup();

        saveButton.setOnClickListener(SaveButtonListener.create(this));

        return view;
    }

    @Override
    public ContainerLinearLayout getContentLayout() {
        return contentLayout;
    }

    @Override
    public View getSaveButton() {
        return saveButton;
    }

    @Override
    public void showLogoutConfirm(final ActionHandler listener) {
        // The popup cannot be dismissed by cancelling, so it closes only through the given
        // listener.
        TextPopupFragment confirmLogoutFragment = TextPopupFragment.newInstance("CONFIRM_LOGOUT_ON_CHANGE_LANGUAGE", false);
        confirmLogoutFragment.setListener(listener);
        confirmLogoutFragment.setCancelable(false);
        confirmLogoutFragment.show(getFragmentManager(), null);
    }

}
