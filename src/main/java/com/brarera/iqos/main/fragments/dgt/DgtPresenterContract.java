/*
 * Contract for the DGT web container presenter, whose single call handles back.
 */
package com.brarera.iqos.main.fragments.dgt;

/**
 * Presenter of the DGT web container: onBack (re)loads the local content.
 */
public interface DgtPresenterContract {

    void onBack();
}
