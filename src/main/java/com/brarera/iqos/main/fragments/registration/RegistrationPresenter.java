/*
 * Connects RegistrationFragment's back button to the base presenter's navigateBack, looking the
 * button up through the view, so the view's root must already be inflated.
 */
package com.brarera.iqos.main.fragments.registration;

import com.brarera.iqos.base.BasePresenter;

@Deprecated
public class RegistrationPresenter extends BasePresenter<RegistrationView> implements RegistrationPresenterContract {
    public RegistrationPresenter(RegistrationView view) {
        super(view);
    }

    @Override
    public void onSectionSelected(String sectionName, String configurableProfile) {

    }

    @Override
    public void onNext() {

    }

    @Override
    public void onPrevious() {

    }

    @Override
    public void bindBackButton() {
        getView().getBackButton().setOnClickListener(view -> navigateBack());
    }
}
