/*
 * Shows the daily heat-stick count screen and passes its input field and both button taps to a
 * SmokesPerDayPresenter, which prefills the field and saves the answer.
 */
package com.brarera.iqos.main.fragments.profiling.smokesperday;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

/**
 * Asks how many heat sticks the user uses a day.
 */
public class SmokesPerDayFragment extends BaseFragment implements SmokesPerDayView {

    private final SmokesPerDayPresenter presenter = new SmokesPerDayPresenter(this);

    private EditText countInput;

    public SmokesPerDayFragment() {
        screenName = "SMOKES_PER_DAY";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smokes_per_day, container, false);
        countInput = (EditText) view.findViewById(R.id.count_input);
        // Runs only after countInput is assigned, because the presenter prefills the field through
        // getCountInput and would get null if called earlier.
        presenter.onViewCreated();
        // Both buttons just forward to the presenter, which decides whether the screen closes.
        view.findViewById(R.id.back_button).setOnClickListener(v -> presenter.navigateBack());
        view.findViewById(R.id.save_button).setOnClickListener(v -> presenter.onSave());
        return view;
    }

    @Override
    public EditText getCountInput() {
        return countInput;
    }
}
