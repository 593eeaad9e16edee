/*
 * Covers PIN validation setup, back, proceed, and completeRegistration, which skip and the
 * already-yours paths also call.
 */
package com.brarera.iqos.main.fragments.pairing.manual;

/**
 * Presenter of the manual device registration screen.
 */
public interface DeviceManualRegisterContract {

    void setupPinValidation();

    void onBack();

    void onProceed();

    void completeRegistration();
}
