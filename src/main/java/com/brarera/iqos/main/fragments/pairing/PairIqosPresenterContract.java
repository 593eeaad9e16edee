/*
 * Pairing entry contract: set-up, finishing the pairing, and back handling.
 */
package com.brarera.iqos.main.fragments.pairing;

/**
 * Presenter of the pairing entry screen.
 */
public interface PairIqosPresenterContract {

    void initialize();

    void finishPairing();

    void onBackPressed();
}
