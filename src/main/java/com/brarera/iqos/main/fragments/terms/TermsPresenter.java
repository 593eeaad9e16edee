/*
 * Declares lifecycle, loading terms from a Bundle, and back, close and agree taps.
 */
package com.brarera.iqos.main.fragments.terms;

import android.os.Bundle;

/**
 * Presenter of the terms screens.
 */
public interface TermsPresenter {

    void onAttach();

    void onDetach();

    void loadTerms(Bundle bundle);

    void onBackClicked();

    void onCloseClicked();

    void onAgreeClicked();
}
