/*
 * Describes one analytics error for a phone without BLE support, reported under the "Mobile
 * device" source. Its message is the declared description.
 */
package com.brarera.iqos.main.analytics.errors;

public enum MobileDeviceError implements ErrorDescriptor {
    PAIRING_WITHOUT_BLE("Pairing can’t be done without BLE support");
    
    private String mDescriptionName;
    
    MobileDeviceError(String descriptionName) {
        mDescriptionName = descriptionName;
    }
    
    public String getDescriptionName() {
        return mDescriptionName;
    }
    
    @Override
    public String getSource() {
        return "Mobile device";
    }
    
    @Override
    public String getMessage() {
        // Returns the same text passed to the constant, so changing the message means editing the
        // constant's argument.
        return getDescriptionName();
    }
}
