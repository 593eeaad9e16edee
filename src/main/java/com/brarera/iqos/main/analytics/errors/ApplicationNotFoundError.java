/*
 * Describes a single analytics error for when no application can be found. Both its source and its
 * message return the text "No application found".
 */
package com.brarera.iqos.main.analytics.errors;

public enum ApplicationNotFoundError implements ErrorDescriptor {
    NO_APPLICATION_FOUND("No application found");

    private String mDescriptionName;
   
    ApplicationNotFoundError(String descriptionName) {
        mDescriptionName = descriptionName;
    }
    
    public String getDescriptionName() {
        return mDescriptionName;
    }
    
    @Override
    public String getSource() {
        // The source is the same literal as the constant's description, so the two fields cannot
        // be told apart in reports.
        return "No application found";
    }
    
    @Override
    public String getMessage() {
        return getDescriptionName();
    }
}
