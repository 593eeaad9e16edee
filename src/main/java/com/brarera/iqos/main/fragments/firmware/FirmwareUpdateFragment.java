/*
 * Hosts the holder firmware update screen. The fragment inflates a layout with a message, a
 * percentage text, a progress bar and a close button, exposes them through getters, and starts the
 * update once the views exist. The presenter and its listener write to these views as progress
 * arrives. The update must therefore start only after onCreateView has assigned them, and
 * onViewCreated runs after it, which keeps that order.
 */
package com.brarera.iqos.main.fragments.firmware;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class FirmwareUpdateFragment extends BaseFragment
        implements FirmwareUpdateView {

    private ConfigurableTextView progressMessageView;
    private ConfigurableTextView progressPercentageView;
    private ProgressBar progressBar;
    private ConfigurableTextView closeButton;

    /**
     * Created together with the fragment. When startUpdate runs, it reads the update arguments
     * through this view.
     */
    private FirmwareUpdatePresenter presenter = new FirmwareUpdatePresenter(this);

    public FirmwareUpdateFragment() {
        super();
        screenName = "HOLDER_FW_UPDATE";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holder_firmware_update, container, false);

        progressMessageView = (ConfigurableTextView) view.findViewById(R.id.update_progress_message);
        progressPercentageView = (ConfigurableTextView) view.findViewById(R.id.update_progress_percentage);
        progressBar = (ProgressBar) view.findViewById(R.id.update_progress_bar);
        closeButton = (ConfigurableTextView) view.findViewById(R.id.close_button);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called each time the view is created, after the fields above are set.
        presenter.startUpdate();
    }

    @Override
    public ConfigurableTextView getProgressMessageView() {
        return progressMessageView;
    }

    @Override
    public ConfigurableTextView getProgressPercentageView() {
        return progressPercentageView;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public ConfigurableTextView getCloseButton() {
        return closeButton;
    }
}
