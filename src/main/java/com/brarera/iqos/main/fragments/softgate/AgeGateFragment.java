/*
 * Inflates the date-of-birth layout, binds its title, picker and button to the screen's config
 * section, and sends the confirm tap to an AgeGatePresenter, which reads the picker and shows the
 * failure text when needed. getConfigSection is not declared here, so it is inherited from
 * BaseFragment.
 */
package com.brarera.iqos.main.fragments.softgate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.configurable.views.ConfigurableDatePicker;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

/**
 * The age gate: the user enters a date of birth before going on.
 */
public class AgeGateFragment extends BaseFragment implements AgeGateView {

    /**
     * Created with the fragment, before any view exists; it reaches views only through the
     * getters, which stay null until onCreateView runs.
     */
    private final AgeGatePresenter presenter = new AgeGatePresenter(this);

    private ConfigurableDatePicker datePicker;
    private View confirmButton;
    private View failureText;

    public AgeGateFragment() {
        // VerifyAgeFragment's constructor runs after this one, so its screenName replaces this
        // value.
        screenName = "SOFT_GATE_DATE_PICKER";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.soft_gate_date_picker, container, false);
        // The layout names the soft gate's section; the registration's gate has its own.
        for (int id : new int[]{R.id.title_text, R.id.date_picker, R.id.proceed_button}) {
            ((ConfigurableControl) view.findViewById(id)).setSection(getConfigSection());
        }
        datePicker = (ConfigurableDatePicker) view.findViewById(R.id.date_picker);
        // The picker reads its date format and style from this map.
        datePicker.setConfig(ConfigurationManager.getInstance().getSectionMapByIds(getConfigSection(), "DATE_PICKER"));
        confirmButton = view.findViewById(R.id.proceed_button);
        // The failure message, which the presenter makes visible when the date is under age.
        failureText = view.findViewById(R.id.error_text);
        confirmButton.setOnClickListener(v -> presenter.onConfirm());
        return view;
    }

    @Override
    public ConfigurableDatePicker getDatePicker() {
        return datePicker;
    }

    @Override
    public View getConfirmButton() {
        return confirmButton;
    }

    @Override
    public View getFailureText() {
        return failureText;
    }
}
