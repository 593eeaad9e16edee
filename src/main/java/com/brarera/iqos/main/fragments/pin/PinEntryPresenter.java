/*
 * Receives each PIN from the keypad, the screen start, and requests to start or cancel fingerprint
 * reading.
 */
package com.brarera.iqos.main.fragments.pin;

/**
 * Presenter of the PIN entry screen: unlocks the app by PIN or fingerprint.
 */
public interface PinEntryPresenter {

    void onPinEntered(String pin);

    void onScreenStarted();

    void requestFingerprint();

    void cancelFingerprint();
}
