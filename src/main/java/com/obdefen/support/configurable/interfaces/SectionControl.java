/*
 * Lets a form treat controls alike: FormValidator reads isValid to work out the form's validity
 * and installs its own listener through the setter.
 */
package com.obdefen.support.configurable.interfaces;

/**
 * A form control: a keyed value with a validity state that it reports to a listener.
 */
public interface SectionControl {

    String getKey();

    Object getValue();

    boolean isValid();

    /**
     * Refreshes the control's error display for its current validity.
     */
    void showValidationError();

    void setValidationChangeListener(ValidationListener listener);
}
