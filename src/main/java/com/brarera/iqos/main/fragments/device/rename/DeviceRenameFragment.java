/*
 * Shows the rename screen: it inflates the layout, keeps the name field for the presenter, and
 * forwards back and save clicks to it; the presenter reads and fills the field through
 * getNameInput.
 */
package com.brarera.iqos.main.fragments.device.rename;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

/**
 * Screen for giving a paired charger a new name.
 */
public class DeviceRenameFragment extends BaseFragment implements DeviceRenameView {

    private final DeviceRenamePresenter presenter = new DeviceRenamePresenter(this);

    private EditText nameInput;

    public DeviceRenameFragment() {
        screenName = "PROFILE_DEVICE_RENAME";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_device_rename, container, false);
        nameInput = (EditText) view.findViewById(R.id.name_input);
        // Called before onCreateView returns, so the field is already set but the view is not yet
        // attached to its container; the presenter can fill the input but not rely on layout.
        presenter.onViewCreated();
        view.findViewById(R.id.back_button).setOnClickListener(v -> presenter.navigateBack());
        view.findViewById(R.id.save_button).setOnClickListener(v -> presenter.onSave());
        return view;
    }

    @Override
    public EditText getNameInput() {
        return nameInput;
    }
}
