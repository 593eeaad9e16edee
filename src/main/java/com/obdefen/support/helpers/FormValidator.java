/*
 * Controls are added one by one, and validity is worked out only on demand: isValid polls each
 * control in order and stops at the first invalid one. Reports come only from changes inside the
 * controls; adding or resetting controls notifies no one.
 */
package com.obdefen.support.helpers;

import com.obdefen.support.configurable.interfaces.SectionControl;
import com.obdefen.support.configurable.interfaces.ValidationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Validity of a form: valid while every registered control is valid. Each control's validation
 * change is passed on to the listener as the whole form's validity.
 */
public class FormValidator {

    private final List<SectionControl> controls = new ArrayList<>();
    private ValidationListener validationChangeListener;

    /**
     * Registers the control and takes its validation listener.
     */
    public void addControl(SectionControl control) {
        controls.add(control);
        // The flag the control reports is ignored and the whole form is polled again, so one
        // invalid control keeps the form invalid even when another turns valid.
        control.setValidationChangeListener(valid -> notifyListener());
    }

    public List<SectionControl> getControls() {
        // Returns the live list, so changes made to it change what isValid checks.
        return controls;
    }

    /**
     * True when no control is registered.
     */
    public boolean isValid() {
        for (SectionControl control : controls) {
            if (!control.isValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Forgets the registered controls; the listener stays.
     */
    public void reset() {
        // The controls keep the listener set in addControl, so a later change in one makes this
        // validator report the validity of its current controls, which is true when none remain.
        controls.clear();
    }

    public void setValidationChangeListener(ValidationListener listener) {
        validationChangeListener = listener;
    }

    private void notifyListener() {
        if (validationChangeListener != null) {
            validationChangeListener.onValidationChanged(isValid());
        }
    }
}
