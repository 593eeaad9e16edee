/*
 * Declares the attach and detach lifecycle, back handling and submission of an entered PIN.
 */
package com.brarera.iqos.main.fragments.setuppin;

/**
 * Presenter of the PIN setup screen.
 */
interface SetupPinPresenter {

    void onAttach();

    void onDetach();

    void onBackPressed();

    void onPinSubmitted(String pin);
}
