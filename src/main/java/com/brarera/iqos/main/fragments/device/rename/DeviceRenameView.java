/*
 * Gives the rename presenter the name input and the screen's argument bundle, which may be null.
 */
package com.brarera.iqos.main.fragments.device.rename;

import android.os.Bundle;
import android.widget.EditText;

/**
 * View of the device rename screen.
 */
public interface DeviceRenameView {

    EditText getNameInput();

    Bundle getArguments();
}
