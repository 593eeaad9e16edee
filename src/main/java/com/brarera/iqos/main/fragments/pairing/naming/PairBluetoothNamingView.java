/*
 * Gives the presenter the name field and the arguments that hold the charger's serial number.
 */
package com.brarera.iqos.main.fragments.pairing.naming;

import android.os.Bundle;
import android.widget.EditText;

/**
 * View of the screen naming a newly registered charger.
 */
public interface PairBluetoothNamingView {

    EditText getNameInput();

    Bundle getArguments();
}
