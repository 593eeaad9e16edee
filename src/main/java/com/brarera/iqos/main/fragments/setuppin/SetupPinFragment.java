/*
 * Shows a PIN keypad that is used in two passes: the first screen takes a new PIN, and a second
 * instance, opened with IS_CONFIRM_SCREEN set and PREVIOUS_PIN holding the first entry, asks for
 * it again. The keypad grid adapter reports each entry to the presenter, which decides whether to
 * move on, save or clear, and the presenter reaches the adapter and page indicator through the
 * getters here.
 */
package com.brarera.iqos.main.fragments.setuppin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.pin.PinGridAdapter;
import com.brarera.iqos.main.fragments.pinentry.EnterPinFragment;
import com.brarera.iqos.views.page_indicator.ConfigurableIndependentPageIndicator;
import com.brarera.store.PMIAPPM05400.R;

public class SetupPinFragment extends BaseFragment implements SetupPinView {

    public static final String PREVIOUS_PIN_KEY = "PREVIOUS_PIN";
    public static final String CONFIRM_SCREEN_KEY = "IS_CONFIRM_SCREEN";

    SetupPinPresenter presenter;
    private ConfigurableIndependentPageIndicator pageIndicator;
    private GridView gridView;
    private PinGridAdapter pinAdapter;
    private boolean isConfirmScreen;

    public SetupPinFragment() {
        super();
        screenName = "SETUP_PIN_SCREEN";
        presenter = new SetupPinPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.setup_pin_layout, container, false);
        pageIndicator = (ConfigurableIndependentPageIndicator) rootView.findViewById(R.id.page_indicator);
        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        // The adapter is given the page indicator and EnterPinFragment's keypad labels, so the
        // keys come from the same label set as the PIN entry screen.
        pinAdapter = new PinGridAdapter(inflater.getContext(), R.layout.pin_cell, EnterPinFragment
                .keypadLabels, gridView, getConfigSection(), pageIndicator);
        pinAdapter.setOnPinKeyListener(pin -> presenter.onPinSubmitted(pin));
        gridView.setAdapter(pinAdapter);

        Bundle arguments = getArguments();
        // Without arguments isConfirmScreen stays false and the setup title is shown.
        if (arguments != null) {
            isConfirmScreen = arguments.getBoolean(CONFIRM_SCREEN_KEY);
        }

        // The layout holds both titles, and the one that does not match the current pass is
        // hidden.
        if (isConfirmScreen) {
            rootView.findViewById(R.id.setup_title_text).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.confirm_title_text).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.back_button).setOnClickListener(v -> presenter.onBackPressed());

        return rootView;
    }

    @Override
    public ConfigurableIndependentPageIndicator getPageIndicator() {
        return pageIndicator;
    }

    @Override
    public PinGridAdapter getPinAdapter() {
        return pinAdapter;
    }

}
