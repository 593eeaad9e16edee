/*
 * Gives the device detail presenter every widget of the screen plus the arguments, config section
 * and a delayed runner, so it can draw the device and react to input without depending on the
 * fragment. DeviceDetailFragment implements it, its Fragment and BaseFragment methods serving
 * getArguments and getConfigSection.
 */
package com.brarera.iqos.main.fragments.device.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.obdefen.support.configurable.views.ConfigurableViewWithState;

/**
 * View of the device detail screen.
 */
public interface DeviceDetailViews {

    /**
     * Served by Fragment.getArguments; holds the "device" entry the fragment binds.
     */
    Bundle getArguments();

    /**
     * Falls back to the screen name when no config_section argument is set, e.g.
     * "PROFILE_DEVICE_DETAIL".
     */
    String getConfigSection();

    /**
     * Runs the action on the UI thread after the vibration test has run for a while.
     */
    void scheduleAction(Runnable action);

    /**
     * Its background is an AnimationDrawable.
     */
    ImageView getSpinner();

    View getToolbarTitle();

    ConfigurableImageView getProfileImage();

    ConfigurableTextView getModelNameText();

    ConfigurableTextView getNameText();

    ConfigurableTextView getCodentifyText();

    ConfigurableTextView getRegistrationText();

    ConfigurableTextView getPairingStatusText();

    ConfigurableTextView getConnectionStatusText();

    ConfigurableViewWithState getBatteryIndicator();

    ConfigurableTextView getBatteryPercentText();

    View getHolderInfoHeader();

    ConfigurableTextView getHolderCodentifyText();

    ConfigurableTextView getHolderFirmwareText();

    View getSettingsSection();

    View getActiveTitle();

    View getActiveDescription();

    Switch getActiveSwitch();

    View getAutoSyncTitle();

    View getAutoSyncDescription();

    Switch getAutoSyncSwitch();

    View getAutoEnterAccessTitle();

    View getAutoEnterAccessDescription();

    Switch getAutoEnterAccessSwitch();

    View getHapticTitle();

    View getHapticDescription();

    View getHapticProgress();

    Switch getHapticSwitch();

    View getChargedVibrationRow();

    View getChargedVibrationDivider();

    SeekBar getChargedVibrationSeekBar();

    View getActionsSection();

    ConfigurableTextView getHolderActionButton();

    ConfigurableTextView getChargerActionButton();

    ConfigurableTextView getVibrationTestButton();

    View getFirmwareUpdateRow();

    ConfigurableTextView getUnpairButton();

    ConfigurableTextView getRenameButton();

    ConfigurableTextView getUnregisterButton();
}
