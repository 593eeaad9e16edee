/*
 * Declares section navigation, selection by section name and config profile, and back-button
 * binding.
 */
package com.brarera.iqos.main.fragments.registration;

/**
 * Presenter of the registration container.
 */
@Deprecated
public interface RegistrationPresenterContract {

    void onSectionSelected(String sectionName, String configurableProfile);

    void onNext();

    void onPrevious();

    void bindBackButton();
}
