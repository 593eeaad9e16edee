/*
 * Inflates the naming layout, keeps the name field for the presenter, and wires the save button to
 * the presenter's onSave. The presenter reads the name and the fragment arguments through
 * PairBluetoothNamingView.
 */
package com.brarera.iqos.main.fragments.pairing.naming;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

/**
 * Screen for naming the charger just registered.
 */
public class PairBluetoothNamingFragment extends BaseFragment implements PairBluetoothNamingView {

    /**
     * Created together with the fragment, so the presenter exists before onCreateView wires the
     * save button to it.
     */
    private final PairBluetoothNamingPresenter presenter = new PairBluetoothNamingPresenter(this);

    private EditText nameInput;

    public PairBluetoothNamingFragment() {
        // screenName, inherited from BaseFragment, is set in the constructor so it holds from
        // creation.
        screenName = "PAIR_BLUETOOTH_NAMING";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pair_bluetooth_naming, container, false);
        nameInput = (EditText) view.findViewById(R.id.name_input);
        view.findViewById(R.id.save_button).setOnClickListener(v -> presenter.onSave());
        return view;
    }

    @Override
    public EditText getNameInput() {
        return nameInput;
    }
}
