/*
 * Lists what the device detail screen forwards to its presenter: start and stop, the device to
 * show, and one callback per switch, button and seek bar. As an AppBarLayout offset listener it is
 * also registered directly on the header.
 */
package com.brarera.iqos.main.fragments.device.profile;

import android.support.design.widget.AppBarLayout;
import android.widget.CompoundButton;

import com.brarera.iqos.reader.storage.device.Device;

/**
 * Presenter of the device detail screen. It also follows the collapsing header, to fade the
 * toolbar title in.
 */
public interface DeviceDetailView extends AppBarLayout.OnOffsetChangedListener {

    void onStart();

    void onStop();

    void bindDevice(Device device);

    /**
     * Closes the screen.
     */
    void dismiss();

    void onHapticSwitchChanged(CompoundButton buttonView, boolean isChecked);

    void onHolderActionClicked();

    void onChargerActionClicked();

    /**
     * @param progress the charged-vibration length (ms) chosen on the seek bar
     */
    void onVibrationIntensityChanged(int progress);

    void onTestVibrationClicked();

    void onFirmwareUpdateClicked();

    void onForgetClicked();

    void onUnregisterClicked();

    void onPairClicked();

    void onRenameClicked();
}
