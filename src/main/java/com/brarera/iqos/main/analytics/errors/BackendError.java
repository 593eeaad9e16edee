/*
 * Lists the analytics errors that come from backend responses, each with a readable description.
 * getSource reports the same fixed "Backend" label for every constant, and getMessage returns that
 * constant's description.
 */
package com.brarera.iqos.main.analytics.errors;

public enum BackendError implements ErrorDescriptor {
    DEVICE_REGISTRATION_DENIED("Device registration denied"),
    DEVICE_ALREADY_REGISTERED("Device already registered"),
    DEVICE_ALREADY_REGISTERED_FOR_ANOTHER_USER("Device is already registered for another user"),
    SERVER_MAINTENANCE("Server is down for maintenance");

    /**
     * Set once by the constructor from the constant's argument and never changed afterwards.
     */
    private String mDescriptionName;

    BackendError(String descriptionName) {
        mDescriptionName = descriptionName;
    }

    public String getDescriptionName() {
        return mDescriptionName;
    }

    @Override
    public String getSource() {
        return "Backend";
    }

    @Override
    public String getMessage() {
        // Returns the description unchanged, so the message always matches the text declared with
        // the constant.
        return getDescriptionName();
    }
}
