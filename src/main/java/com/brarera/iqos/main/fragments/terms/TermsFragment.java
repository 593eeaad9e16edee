/*
 * Shows the terms a user must accept, with an agree button, back and close buttons, and two
 * checkbox containers that the presenter shows or hides from configuration. Clicks are forwarded
 * to the presenter. Because this is a TermsFragment, the presenter binds text, codes and versions
 * from the fragment arguments and turns back or close into a cancel confirmation. Popup messages
 * come from the configuration section named after this screen.
 */
package com.brarera.iqos.main.fragments.terms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.google.gson.internal.LinkedTreeMap;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.popup.listener.ActionHandler;
import com.brarera.iqos.helpers.popup.dialog.TextPopupFragment;
import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.store.PMIAPPM05400.R;

public class TermsFragment extends ActivityStateFragment implements TermsView {

    TermsPresenter presenter = new TermsPresenterImpl(this);

    /**
     * Set only through setAgreeEnabled: true when an accept or cancel popup is opened, false after
     * either popup's negative choice. It never changes the agree button itself.
     */
    private boolean termsChecked;

    private ConfigurableTextView termsText;
    private View checkboxContainerInside;
    private View checkboxContainerOutside;
    private ConfigurableButton agreeButton;

    public TermsFragment() {
        screenName = "TERMS&COND";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.terms_and_conditions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept as a field because the presenter enables and disables this button from the checkbox
        // listener.
        agreeButton = (ConfigurableButton) view.findViewById(R.id.agree_button);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAgreeClicked();
            }
        });
        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBackClicked();
            }
        });
        view.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCloseClicked();
            }
        });

        // These views are read back by the presenter through the getters below.
        termsText = (ConfigurableTextView) view.findViewById(R.id.terms_text);

        checkboxContainerInside = view.findViewById(R.id.checkbox_container_inside);
        checkboxContainerOutside = view.findViewById(R.id.checkbox_container_outside);


        // Runs last because the presenter reads termsText, both checkbox containers and
        // agreeButton through the getters, so they must already be assigned.
        presenter.loadTerms(getArguments());
    }

    public boolean isTermsChecked() {
        return termsChecked;
    }

    @Override
    public void setAgreeEnabled(boolean checked) {
        termsChecked = checked;
    }

    public TermsPresenter getPresenter() {
        return presenter;
    }


    @Override
    public void showAcceptPopup(ActionHandler actionHandler) {
        // Looks up the section named by getScreenName(), then its POPUPS map, then the
        // accept_popup string. A missing section or POPUPS entry throws a NullPointerException
        // here, and a missing key gives a null message.
        String message = (String) ((LinkedTreeMap) ConfigurationManager.getInstance()
                .getSectionConfig(getScreenName()).get("POPUPS")).get("accept_popup");
        TextPopupFragment textPopUpDialog = TextPopupFragment.newInstance(message, false);
        textPopUpDialog.setListener(actionHandler);
        // Back presses and outside taps do not dismiss the dialog, leaving the choice to its own
        // actions and the handler.
        textPopUpDialog.setCancelable(false);
        textPopUpDialog.show(getFragmentManager(), null);
    }

    @Override
    public void showCancelPopup(ActionHandler actionHandler) {
        // Same lookup and dialog as the accept popup, using the cancel_popup key.
        String message = (String) ((LinkedTreeMap) ConfigurationManager.getInstance()
                .getSectionConfig(getScreenName()).get("POPUPS")).get("cancel_popup");
        TextPopupFragment textPopUpDialog = TextPopupFragment.newInstance(message, false);
        textPopUpDialog.setListener(actionHandler);
        textPopUpDialog.setCancelable(false);
        textPopUpDialog.show(getFragmentManager(), null);
    }

    @Override
    public ConfigurableTextView getTermsText() {
        return termsText;
    }

    @Override
    public View getCheckboxContainerInside() {
        return checkboxContainerInside;
    }

    @Override
    public View getCheckboxContainerOutside() {
        return checkboxContainerOutside;
    }

    @Override
    public View getAgreeButton() {
        return agreeButton;
    }
}
