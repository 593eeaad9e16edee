/*
 * A read-only screen that shows terms the user has already accepted, using the same presenter type
 * as the signing screen. Because this is not a TermsFragment, the presenter fetches the text from
 * the server instead of reading fragment arguments. Back navigation also goes straight back
 * instead of asking to cancel.
 */
package com.brarera.iqos.main.fragments.terms;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.popup.listener.ActionHandler;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class AcceptedTermsFragment extends BaseFragment implements TermsView {

    TermsPresenter presenter = new TermsPresenterImpl(this);

    private ConfigurableTextView termsText;

    public AcceptedTermsFragment() {
        screenName = "ACCEPTED_TERMS&COND";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.accepted_terms_and_conditions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBackClicked();
            }
        });
        // The text view is assigned before loadTerms because the presenter reads it through
        // getTermsText when it binds the text.
        termsText = (ConfigurableTextView) view.findViewById(R.id.terms_text);

        presenter.loadTerms(getArguments());
    }


    /**
     * No agree state is kept on this screen, so calls from the presenter have no effect.
     */
    @Override
    public void setAgreeEnabled(boolean enabled) {

    }

    public TermsPresenter getPresenter() {
        return presenter;
    }

    /**
     * With no agree button on this screen, neither popup has anything to confirm.
     */
    @Override
    public void showAcceptPopup(ActionHandler actionHandler) {
        // do nothing
    }

    @Override
    public void showCancelPopup(ActionHandler actionHandler) {
        // do nothing
    }

    @Override
    public ConfigurableTextView getTermsText() {
        return termsText;
    }

    /**
     * Returning null from these three getters makes the presenter skip all checkbox and
     * agree-button setup in bindTerms.
     */
    @Nullable
    @Override
    public View getCheckboxContainerInside() {
        return null;
    }

    @Nullable
    @Override
    public View getCheckboxContainerOutside() {
        return null;
    }

    @Nullable
    @Override
    public View getAgreeButton() {
        return null;
    }
}
