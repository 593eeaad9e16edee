/*
 * Screen for typing a charger serial number by hand. onCreateView inflates the layout, stores the
 * input, the proceed button and the error text, and lets the presenter set up validation. It then
 * wires the back, skip and proceed buttons to the presenter, which reads the three stored views
 * back through the getters below.
 */
package com.brarera.iqos.main.fragments.pairing.manual;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.views.serial_number_input.SerialNumberInput;
import com.brarera.store.PMIAPPM05400.R;

public class DeviceManualRegisterFragment extends BaseFragment implements DeviceManualRegisterView {

    /**
     * Typed as the contract, so the click listeners can reach only the contract's methods.
     */
    DeviceManualRegisterContract presenter = new DeviceRegisterPresenter(this);

    private SerialNumberInput serialNumberInput;
    private View proceedButton;
    private View errorText;

    public DeviceManualRegisterFragment() {
        screenName = "DEVICE_MANUALLY_REGISTER";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_manually_register, container, false);
        View back = view.findViewById(R.id.back_button);
        View skipButton = view.findViewById(R.id.skip_button);
        proceedButton = view.findViewById(R.id.proceed_button);
        serialNumberInput = (SerialNumberInput) view.findViewById(R.id.serial_number_input);
        errorText = view.findViewById(R.id.error_text);
        // Must come after the three fields are assigned, because setupPinValidation reads them
        // through the getters.
        presenter.setupPinValidation();
        back.setOnClickListener(BackClickListener.create(this));
        skipButton.setOnClickListener(SkipClickListener.create(this));
        proceedButton.setOnClickListener(ProceedClickListener.create(this));
        return view;
    }

    @Override
    public SerialNumberInput getSerialNumberInput() {
        return serialNumberInput;
    }

    @Override
    public View getProceedButton() {
        return proceedButton;
    }

    @Override
    public View getErrorText() {
        return errorText;
    }
}
