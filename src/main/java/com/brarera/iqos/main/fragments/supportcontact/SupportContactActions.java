/*
 * Declares the back and submit taps the contact form forwards.
 */
package com.brarera.iqos.main.fragments.supportcontact;

/**
 * What the support contact form hands to its presenter.
 */
public interface SupportContactActions {

    void onBackClick();

    void onSubmitClick();
}
