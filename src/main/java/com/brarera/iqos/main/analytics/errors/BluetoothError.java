/*
 * Lists the analytics errors raised by Bluetooth pairing and reading, all under the fixed
 * "Bluetooth" source. getMessage returns each constant's declared text.
 */
package com.brarera.iqos.main.analytics.errors;

public enum BluetoothError implements ErrorDescriptor {
    NO_DEVICE_FOUND("No device found"),
    MULTIPLE_DEVICE_FOUND("Multiple device found"),
    PAIRING_TIMEOUT("Pairing timeout"),
    /**
     * The {days} placeholder is stored as literal text, and nothing in this enum fills it in.
     */
    NO_EXPERIENCES_READ("No experiences read within {days} days");
    
    private String mDescriptionName;
    
    BluetoothError(String descriptionName) {
        mDescriptionName = descriptionName;
    }
    
    public String getDescriptionName() {
        return mDescriptionName;
    }
    
    @Override
    public String getSource() {
        return "Bluetooth";
    }
    
    @Override
    public String getMessage() {
        // Returns the stored description as is, including any unfilled placeholder.
        return getDescriptionName();
    }
}
