package com.brarera.iqos.main.fragments.firmware;

import android.view.View;

/**
 * The button is visible only once the update has finished or failed, and clicking it leaves the
 * update screen.
 */
final class CloseClickListener implements View.OnClickListener {

    private final FirmwareUpdatePresenter presenter;

    private CloseClickListener(FirmwareUpdatePresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(FirmwareUpdatePresenter presenter) {
        return new CloseClickListener(presenter);
    }

    @Override
    public void onClick(View v) {
        presenter.navigateBack();
    }
}
