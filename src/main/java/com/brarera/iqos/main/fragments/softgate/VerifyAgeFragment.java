/*
 * Reuses the whole age gate, changing only screenName after the parent constructor has set it.
 */
package com.brarera.iqos.main.fragments.softgate;

/**
 * The age gate at the end of the registration sections, with its own config section.
 */
public class VerifyAgeFragment extends AgeGateFragment {

    public VerifyAgeFragment() {
        screenName = "VERIFY_AGE";
    }
}
