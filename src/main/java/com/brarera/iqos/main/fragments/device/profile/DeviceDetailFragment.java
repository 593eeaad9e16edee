/*
 * Shows one device's detail screen as a passive view: onCreateView inflates the layout, caches
 * every widget in a field and wires each click, switch and seek-bar listener straight to the
 * presenter, which holds the logic. onViewCreated then hands the presenter the Device taken from
 * the arguments, and onStart and onStop bracket its active period. The presenter reads and changes
 * the widgets only through the DeviceDetailViews getters, and uses scheduleAction to run a
 * follow-up step after a fixed delay. The fields are set once per view creation, so the getters
 * return null before onCreateView.
 */
package com.brarera.iqos.main.fragments.device.profile;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.obdefen.support.configurable.views.ConfigurableViewWithState;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.store.PMIAPPM05400.R;

/**
 * Detail of one device (argument "device"): its state, settings and actions.
 */
public class DeviceDetailFragment extends BaseFragment implements DeviceDetailViews {

    /**
     * How long a vibration test runs before it is stopped.
     */
    private static final long VIBRATION_TEST_MS = 3000L;

    /**
     * Built together with the fragment, before any view exists, so the presenter must not touch
     * widgets before bindDevice; it serves both as click target and as header offset listener.
     */
    private final DeviceDetailView presenter = new DeviceDetailPresenter(this);

    /**
     * Kept for scheduleAction, which posts the delayed action on this view.
     */
    private View rootView;
    private ImageView spinner;
    private View toolbarTitle;
    private ConfigurableImageView profileImage;
    private ConfigurableTextView modelNameText;
    private ConfigurableTextView nameText;
    private ConfigurableTextView codentifyText;
    private ConfigurableTextView registrationText;
    private ConfigurableTextView pairingStatusText;
    private ConfigurableTextView connectionStatusText;
    private ConfigurableViewWithState batteryIndicator;
    private ConfigurableTextView batteryPercentText;
    private View holderInfoHeader;
    private ConfigurableTextView holderCodentifyText;
    private ConfigurableTextView holderFirmwareText;
    private View settingsSection;
    private View activeTitle;
    private View activeDescription;
    private Switch activeSwitch;
    private View autoSyncTitle;
    private View autoSyncDescription;
    private Switch autoSyncSwitch;
    private View autoEnterAccessTitle;
    private View autoEnterAccessDescription;
    private Switch autoEnterAccessSwitch;
    private View hapticTitle;
    private View hapticDescription;
    private View hapticProgress;
    private Switch hapticSwitch;
    private View chargedVibrationRow;
    private View chargedVibrationDivider;
    /**
     * Its progress is in IntensityMapper steps, not milliseconds; onCreateView fixes the range at
     * 0 to 20.
     */
    private SeekBar chargedVibrationSeekBar;
    private View actionsSection;
    private ConfigurableTextView holderActionButton;
    private ConfigurableTextView chargerActionButton;
    private ConfigurableTextView vibrationTestButton;
    private View firmwareUpdateRow;
    private ConfigurableTextView unpairButton;
    private ConfigurableTextView renameButton;
    private ConfigurableTextView unregisterButton;

    public DeviceDetailFragment() {
        // Set before any lifecycle call, so back-stack name, analytics screen name and default
        // config section are all "PROFILE_DEVICE_DETAIL".
        screenName = "PROFILE_DEVICE_DETAIL";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would give the view a second parent.
        final View view = inflater.inflate(R.layout.profile_device_detail, container, false);
        rootView = view;
        // Each lookup takes its field's type; a widget of another type throws ClassCastException
        // here, and an id missing from the layout leaves its field and getter null.
        spinner = view.findViewById(R.id.spinner);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        profileImage = view.findViewById(R.id.profile_image);
        modelNameText = view.findViewById(R.id.model_name);
        nameText = view.findViewById(R.id.device_name);
        codentifyText = view.findViewById(R.id.codentify);
        registrationText = view.findViewById(R.id.registration_status);
        pairingStatusText = view.findViewById(R.id.pairing_status);
        connectionStatusText = view.findViewById(R.id.connection_status);
        batteryIndicator = view.findViewById(R.id.battery_indicator);
        batteryPercentText = view.findViewById(R.id.battery_percent);
        holderInfoHeader = view.findViewById(R.id.holder_info_header);
        holderCodentifyText = view.findViewById(R.id.holder_codentify);
        holderFirmwareText = view.findViewById(R.id.holder_firmware);
        settingsSection = view.findViewById(R.id.settings_section);
        activeTitle = view.findViewById(R.id.active_title);
        activeDescription = view.findViewById(R.id.active_description);
        activeSwitch = view.findViewById(R.id.active_switch);
        autoSyncTitle = view.findViewById(R.id.auto_sync_title);
        autoSyncDescription = view.findViewById(R.id.auto_sync_description);
        autoSyncSwitch = view.findViewById(R.id.auto_sync_switch);
        autoEnterAccessTitle = view.findViewById(R.id.auto_enter_access_title);
        autoEnterAccessDescription = view.findViewById(R.id.auto_enter_access_description);
        autoEnterAccessSwitch = view.findViewById(R.id.auto_enter_access_switch);
        hapticTitle = view.findViewById(R.id.haptic_title);
        hapticDescription = view.findViewById(R.id.haptic_description);
        hapticProgress = view.findViewById(R.id.haptic_progress);
        hapticSwitch = view.findViewById(R.id.haptic_switch);
        chargedVibrationRow = view.findViewById(R.id.charged_vibration_row);
        chargedVibrationDivider = view.findViewById(R.id.charged_vibration_divider);
        chargedVibrationSeekBar = view.findViewById(R.id.charged_vibration_seek_bar);
        actionsSection = view.findViewById(R.id.actions_section);
        holderActionButton = view.findViewById(R.id.holder_action_button);
        chargerActionButton = view.findViewById(R.id.charger_action_button);
        vibrationTestButton = view.findViewById(R.id.vibration_test_button);
        firmwareUpdateRow = view.findViewById(R.id.firmware_update_row);
        unpairButton = view.findViewById(R.id.unpair_button);
        renameButton = view.findViewById(R.id.rename_button);
        unregisterButton = view.findViewById(R.id.unregister_button);

        ((AppBarLayout) view.findViewById(R.id.app_bar)).addOnOffsetChangedListener(presenter);
        // Back closes the screen through the presenter, so the presenter decides how it is
        // dismissed.
        view.findViewById(R.id.back_button).setOnClickListener(v -> presenter.dismiss());
        // The presenter gets the switch and its new state; the listener also fires when the
        // checked state is changed in code, not only by the user.
        hapticSwitch.setOnCheckedChangeListener(presenter::onHapticSwitchChanged);
        // Fixes the range at 0 to 20 steps, matching IntensityMapper, before onViewCreated binds
        // the device.
        chargedVibrationSeekBar.setMax(IntensityMapper.MAX_PROGRESS);
        chargedVibrationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Moves while dragging are ignored, so no value is sent until the finger lifts.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Only the final position is reported, converted to milliseconds: step 7 sends 700 ms,
            // step 0 sends 0, meaning off.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                presenter.onVibrationIntensityChanged(IntensityMapper.toMills(seekBar.getProgress()));
            }
        });
        // Each button and row only forwards its click; whether the action fits the current device
        // is left to the presenter.
        holderActionButton.setOnClickListener(v -> presenter.onHolderActionClicked());
        chargerActionButton.setOnClickListener(v -> presenter.onChargerActionClicked());
        vibrationTestButton.setOnClickListener(v -> presenter.onTestVibrationClicked());
        firmwareUpdateRow.setOnClickListener(v -> presenter.onFirmwareUpdateClicked());
        // The pairing status text doubles as the pair button.
        pairingStatusText.setOnClickListener(v -> presenter.onPairClicked());
        unpairButton.setOnClickListener(v -> presenter.onForgetClicked());
        renameButton.setOnClickListener(v -> presenter.onRenameClicked());
        unregisterButton.setOnClickListener(v -> presenter.onUnregisterClicked());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so every widget field is set when the device is bound.
        // getArguments is used unchecked, so the fragment must be created with arguments holding a
        // Serializable "device".
        presenter.bindDevice((Device) getArguments().getSerializable("device"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called after super so the presenter starts only once the fragment has started.
        presenter.onStart();
    }

    @Override
    public void onStop() {
        // Stopped before super.onStop, the reverse of onStart, so the presenter stops while the
        // fragment is still started.
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void scheduleAction(Runnable action) {
        // Runs the action on the UI thread 3000 ms later via the root view; each call posts a new
        // run and earlier ones are not cancelled.
        rootView.postDelayed(action, VIBRATION_TEST_MS);
    }

    /**
     * These getters return the widgets cached in onCreateView; they are null before it runs and
     * refer to the latest view after recreation.
     */
    @Override
    public ImageView getSpinner() {
        return spinner;
    }

    @Override
    public View getToolbarTitle() {
        return toolbarTitle;
    }

    @Override
    public ConfigurableImageView getProfileImage() {
        return profileImage;
    }

    @Override
    public ConfigurableTextView getModelNameText() {
        return modelNameText;
    }

    @Override
    public ConfigurableTextView getNameText() {
        return nameText;
    }

    @Override
    public ConfigurableTextView getCodentifyText() {
        return codentifyText;
    }

    @Override
    public ConfigurableTextView getRegistrationText() {
        return registrationText;
    }

    @Override
    public ConfigurableTextView getPairingStatusText() {
        return pairingStatusText;
    }

    @Override
    public ConfigurableTextView getConnectionStatusText() {
        return connectionStatusText;
    }

    @Override
    public ConfigurableViewWithState getBatteryIndicator() {
        return batteryIndicator;
    }

    @Override
    public ConfigurableTextView getBatteryPercentText() {
        return batteryPercentText;
    }

    @Override
    public View getHolderInfoHeader() {
        return holderInfoHeader;
    }

    @Override
    public ConfigurableTextView getHolderCodentifyText() {
        return holderCodentifyText;
    }

    @Override
    public ConfigurableTextView getHolderFirmwareText() {
        return holderFirmwareText;
    }

    @Override
    public View getSettingsSection() {
        return settingsSection;
    }

    @Override
    public View getActiveTitle() {
        return activeTitle;
    }

    @Override
    public View getActiveDescription() {
        return activeDescription;
    }

    @Override
    public Switch getActiveSwitch() {
        return activeSwitch;
    }

    @Override
    public View getAutoSyncTitle() {
        return autoSyncTitle;
    }

    @Override
    public View getAutoSyncDescription() {
        return autoSyncDescription;
    }

    @Override
    public Switch getAutoSyncSwitch() {
        return autoSyncSwitch;
    }

    @Override
    public View getAutoEnterAccessTitle() {
        return autoEnterAccessTitle;
    }

    @Override
    public View getAutoEnterAccessDescription() {
        return autoEnterAccessDescription;
    }

    @Override
    public Switch getAutoEnterAccessSwitch() {
        return autoEnterAccessSwitch;
    }

    @Override
    public View getHapticTitle() {
        return hapticTitle;
    }

    @Override
    public View getHapticDescription() {
        return hapticDescription;
    }

    @Override
    public View getHapticProgress() {
        return hapticProgress;
    }

    @Override
    public Switch getHapticSwitch() {
        return hapticSwitch;
    }

    @Override
    public View getChargedVibrationRow() {
        return chargedVibrationRow;
    }

    @Override
    public View getChargedVibrationDivider() {
        return chargedVibrationDivider;
    }

    @Override
    public SeekBar getChargedVibrationSeekBar() {
        return chargedVibrationSeekBar;
    }

    @Override
    public View getActionsSection() {
        return actionsSection;
    }

    @Override
    public ConfigurableTextView getHolderActionButton() {
        return holderActionButton;
    }

    @Override
    public ConfigurableTextView getChargerActionButton() {
        return chargerActionButton;
    }

    @Override
    public ConfigurableTextView getVibrationTestButton() {
        return vibrationTestButton;
    }

    @Override
    public View getFirmwareUpdateRow() {
        return firmwareUpdateRow;
    }

    @Override
    public ConfigurableTextView getUnpairButton() {
        return unpairButton;
    }

    @Override
    public ConfigurableTextView getRenameButton() {
        return renameButton;
    }

    @Override
    public ConfigurableTextView getUnregisterButton() {
        return unregisterButton;
    }
}
