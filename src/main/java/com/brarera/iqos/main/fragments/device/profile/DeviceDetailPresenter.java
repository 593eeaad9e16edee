/*
 * Drives the device detail screen: it binds a stored device to the view, shows or hides rows by
 * device type, pairing status, BLE support and configuration, and sends GATT reads and writes to
 * the charger to fill the holder and haptic fields. bindDevice must run first, since it sets
 * currentDevice and charger, which most other methods read. onStart and onStop register and drop
 * the local broadcast receiver, the reader listener and the holder state listener. Broadcasts
 * re-select the device from DeviceManager, and holder state changes schedule a debounced refresh.
 * Reader responses come back through deviceListener, which updates the haptic switch, holder text
 * and seek bar on the UI thread. Unregistering either unpairs locally or calls web requests before
 * unbonding and closing the screen.
 */
package com.brarera.iqos.main.fragments.device.profile;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.obdefen.support.configurable.views.ConfigurableViewWithState;
import com.brarera.iqos.helpers.BluetoothHelper;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.config.CollectionUtils;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.logging.FileLogger;
import com.brarera.iqos.helpers.webservices.callbacks.PopupErrorCallback;
import com.brarera.iqos.helpers.webservices.requests.ConsumerProductsRequest;
import com.brarera.iqos.helpers.webservices.requests.DeviceStatusCallback;
import com.brarera.iqos.helpers.network.requests.UnregisterDceRequest;
import com.brarera.iqos.helpers.network.requests.UnregisterDeviceRequest;
import com.brarera.iqos.helpers.popup.PopupDisplay;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.popup.dialog.TextPopupFragment;
import com.brarera.iqos.helpers.actions.FirmwareUpdateAction;
import com.brarera.iqos.helpers.popup.listener.ActionHandler;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.DeviceEvent;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.reader.device.BluetoothUtils;
import com.brarera.iqos.reader.device.ChargerValueUtils;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.session.ReaderController;
import com.brarera.iqos.reader.holder.HolderStateHelper;
import com.brarera.iqos.reader.holder.HolderStatus;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.charger.message.HolderChargedVibrationProfileMessage;
import com.brarera.iqos.reader.message.time.SerialNumberResponse;
import com.brarera.iqos.reader.message.time.SoftwareIdentificationResponse;
import com.brarera.iqos.reader.command.HapticProfileCommand;
import com.brarera.iqos.reader.devicestatus.DeviceStatus;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.service.GattConnection;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.iqos.reader.storage.device.DeviceType;
import com.brarera.iqos.reader.storage.device.HolderDevice;
import com.brarera.iqos.reader.storage.device.ManualDevice;
import com.brarera.iqos.reader.storage.device.PendingChargerDevice;
import com.brarera.iqos.reader.storage.device.WildcardMatcher;
import com.brarera.iqos.reader.storage.records.ChargerDeviceRepository;
import com.brarera.iqos.reader.storage.records.HolderDeviceDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;

/**
 * Presenter for DeviceDetailViews that also implements DeviceDetailView, so the view forwards
 * clicks, switch changes and scroll offsets here.
 */
class DeviceDetailPresenter extends BasePresenter<DeviceDetailViews> implements DeviceDetailView {

    static final String TAG = DeviceDetailPresenter.class.getSimpleName();

    /**
     * Static, so it is shared by every presenter instance. setSwitchState raises it while setting
     * the haptic switch, so onHapticSwitchChanged does not send the value it just read back to the
     * holder.
     */
    private static boolean ignoreSwitchChange = false;

    /**
     * Device shown on screen. bindDevice replaces it, and so does selectMatchingDevice, each time
     * with the instance held by DeviceManager when one matches.
     */
    Device currentDevice;

    /**
     * currentDevice cast to ChargerDevice, or null for other types. Every GATT request goes
     * through it, so a null charger makes withConnection do nothing.
     */
    ChargerDevice charger;
    /**
     * Holder used as the target of haptic writes. It is filled from the charger on the first
     * switch change and kept after that.
     */
    HolderDevice holder;
    /**
     * Guards destroy so the receiver is unregistered and the base destroy runs at most once.
     */
    private boolean finished = false;
    /**
     * True when the bound device's serial number is in the configured supported-holder list. It
     * widens canUnregister and enables the local path in unregisterDevice.
     */
    private boolean supportedHolder;

    /**
     * Carries the debounced refreshRunnable. onStop clears all its callbacks, so no refresh fires
     * while the screen is stopped.
     */
    Handler handler = new Handler();
    /**
     * Re-reads the haptic profile, holder serial number and software version; each read is skipped
     * unless the holder is charging or ready. When it is neither, the holder rows and firmware row
     * are hidden instead.
     */
    Runnable refreshRunnable = () -> {
        requestProfile();
        requestStatus();
        requestVersion();
        if (!HolderStateHelper.isChargingOrReady(charger)) {
            runOnUiThread(() -> {
                getView().getHolderInfoHeader().setVisibility(View.GONE);
                getView().getHolderCodentifyText().setVisibility(View.GONE);
                getView().getHolderFirmwareText().setVisibility(View.GONE);
                getView().getFirmwareUpdateRow().setVisibility(View.GONE);
            });
        }
    };

    /**
     * Set when the presenter is stopped so the device is re-selected on the next start.
     */
    private boolean resumePending;

    /**
     * Value of the UPDATE_CONSUMER_PRODUCTS argument, consumed on start.
     */
    private Object pendingConsumerProducts;

    /**
     * Is the connection receiver registered?
     */
    private boolean receiverRegistered;

    /**
     * Re-selects the current device when the connection state or the device list changes.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is cleared in unregisterReceiver, so a broadcast delivered after the screen
            // stops does not re-select the device.
            if (receiverRegistered) {
                selectMatchingDevice();
            }
        }
    };

    /**
     * Receives frames from the charger's ReaderController. It is added in onStart and removed in
     * onStop, and only while charger is non-null.
     */
    private ReaderController.ReaderListener deviceListener = new ReaderController.ReaderListener() {
        @Override
        public void onDataListenerChanged(HolderStatus status) {
        }

        @Override
        public void onItemChanged(MessageFrame frame) {
            switch (frame.getType()) {
                // Reply to the readHapticProfile sent by requestProfile. The switch is checked
                // when the mode is ON, and setSwitchState also hides the progress indicator.
                case READ_HAPTIC_PROFILE_RESPONSE:
                    HapticProfileCommand command = (HapticProfileCommand) frame;
                    getActivity().runOnUiThread(
                        () -> setSwitchState(command.getMode() == HapticProfileCommand.VibratorMode.ON));
                    break;
                // After a write the profile is read again, so the switch shows the value the
                // holder now reports rather than the one the user tapped.
                case WRITE_HAPTIC_PROFILE_RESPONSE:
                    requestProfile();
                    break;
                case READ_SERIAL_NUMBER_RESPONSE:
                    // Only frames with sequence 1 are used. The holder text is redrawn only when
                    // the reported serial equals the charger's recorded holder device number.
                    if (frame.getSequence() == 1) {
                        if (charger != null && charger.getHolderDeviceNumber() ==
                            ((SerialNumberResponse) frame).getSerialNumber()) {
                            runOnUiThread(() -> updateHolderCodentify());
                        }
                    }
                    break;
                case READ_SOFTWARE_IDENTIFICATION_RESPONSE:
                    if (frame.getSequence() == 1) {
                        // The version string is stored on the charger's holder device before
                        // redrawing, so later views see the new software revision.
                        if (charger != null && charger.getHolderDevice() != null) {
                            charger.getHolderDevice().setSoftwareRevision(
                                ((SoftwareIdentificationResponse) frame).getVersionString());
                            runOnUiThread(() -> updateHolderCodentify());
                        }
                    }
                    break;
                case READ_HOLDER_CHARGED_VIBRATION_PROFILE_RESPONSE:
                    // The duration is kept on the charger in milliseconds, and updateSeekBar then
                    // maps it to seek bar progress.
                    int intensity = ((HolderChargedVibrationProfileMessage) frame).getDuration();
                    charger.setHolderChargedVibrationMills(intensity);
                    runOnUiThread(() -> updateSeekBar());

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNameChanged(String name) {
        }

        @Override
        public void onSelectionListenerChanged(DeviceStatus status) {

        }
    };

    DeviceDetailPresenter(DeviceDetailViews view) {
        super(view);
    }

    /**
     * Finds the entry in DeviceManager that matches currentDevice and adopts it. An entry matches
     * when both device numbers are equal and non-zero and currentDevice is not a ManualDevice, or
     * when isSameDevice holds. If the last entry is skipped, the screen is destroyed. For example,
     * with current number 0 and two listed devices sharing no serial, code or address, index 1 is
     * skipped and destroy runs. An empty list runs no loop and destroys nothing.
     */
    private void selectMatchingDevice() {
        List<Device> devices = DeviceManager.getInstance().getAllDevices();
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            if ((currentDevice.getDeviceNumber() == 0 || currentDevice.getDeviceNumber() != device.getDeviceNumber()
                || currentDevice instanceof ManualDevice)
                && !isSameDevice(currentDevice, device)) {
                // Reached only when the last entry is skipped, because an earlier match breaks out
                // of the loop.
                if (i >= (devices.size() - 1)) {
                    FileLogger.logDebug(TAG, "No device in the list");
                    destroy();
                }
                continue;
            }
            // Keeps the old instance to compare type and pairing status. The full view rebuild
            // runs only when one of them changed, while the details are always refreshed.
            Device original = currentDevice;
            currentDevice = device;
            charger = CollectionUtils.castOrNull(currentDevice, ChargerDevice.class);
            if (original.getType() != device.getType() ||
                original.getPairingStatus() != device.getPairingStatus()) {
                updateViews();
            }
            updateDetails();
            break;
        }
        // Runs after the loop whatever the outcome, closing the spinner opened by showSpinner.
        postUpdate();
    }

    /**
     * Two devices are the same if their serial numbers match ignoring case, their codes match
     * through WildcardMatcher, or their addresses are equal. A null serial or address on current
     * makes that test false instead of throwing.
     */
    private boolean isSameDevice(Device current, Device device) {
        boolean sameSerial = current.getDeviceSerialNumber() != null
            && current.getDeviceSerialNumber().equalsIgnoreCase(device.getDeviceSerialNumber());
        boolean sameWildcard = WildcardMatcher.matches(current.getCodeIdentify(), device.getCodeIdentify());
        boolean sameAddress = current.getAddress() != null && current.getAddress().equals(device.getAddress());
        return sameSerial || sameWildcard || sameAddress;
    }

    /**
     * Starts the spinner's frame animation and shows it. It touches views directly and, unlike
     * postUpdate, does not switch threads.
     */
    final void showSpinner() {
        ImageView spinner = getView().getSpinner();
        AnimationDrawable frameAnimation = (AnimationDrawable) spinner.getBackground();
        frameAnimation.start();
        spinner.setVisibility(View.VISIBLE);
    }

    /**
     * Stops and hides the spinner through runOnUiThread, so it can be called from network
     * callbacks.
     */
    private void postUpdate() {
        runOnUiThread(() -> {
            ImageView spinner = getView().getSpinner();
            ((AnimationDrawable) getView().getSpinner().getBackground()).stop();
            spinner.setVisibility(View.GONE);
        });
    }

    @Override
    public void onStart() {
        // The receiver is registered first so device updates that arrive during the rest of start
        // are not missed.
        registerReceiver();
        // onStop set this flag, so after a stop the device is looked up again in DeviceManager
        // before the listeners are attached.
        if (resumePending) {
            resumePending = false;
            selectMatchingDevice();
        }
        if (charger != null) {
            ReaderController.getInstance(charger).addListener(deviceListener);
            HolderStateHelper.addListener(charger, connectionCallback);
        }
        // Boolean.TRUE.equals tolerates null and non-Boolean argument values. Clearing the field
        // before the request stops a later start from sending it again.
        if (Boolean.TRUE.equals(pendingConsumerProducts)) {
            pendingConsumerProducts = null;
            withActivity(activity -> {
                showSpinner();
                new ConsumerProductsRequest(ConsumerProductsRequest.defaultProducts(), new DeviceRemovalCallback(),
                    activity).execute();
            });
        }
    }

    /**
     * Reverses onStart and cancels any queued refreshRunnable. resumePending makes the next
     * onStart re-select the device.
     */
    @Override
    public void onStop() {
        unregisterReceiver();
        handler.removeCallbacksAndMessages(null);
        if (charger != null) {
            ReaderController.getInstance(charger).removeListener(deviceListener);
            HolderStateHelper.removeListener(charger, connectionCallback);
        }
        resumePending = true;
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(connectionReceiver);
        receiverRegistered = false;
    }

    private void registerReceiver() {
        // The flag avoids registering the same receiver twice, since both onStart and bindDevice
        // call this. The filter covers connection state changes and device list updates.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter("com.example.bluetooth.le.ACTION_CONNECTION_STATE_CHANGED");
            intentFilter.addAction("ACTION_DEVICE_UPDATE");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(connectionReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    public void bindDevice(Device device) {
        // Prefers DeviceManager's instance of the device and falls back to the passed object when
        // none resolves.
        Device manager = DeviceManager.getInstance().resolveDevice(device);
        currentDevice = manager != null ? manager : device;
        charger = CollectionUtils.castOrNull(currentDevice, ChargerDevice.class);
        Bundle bundle = getView().getArguments();
        if (bundle != null) {
            // The argument is only stored here; onStart acts on it.
            pendingConsumerProducts = bundle.getSerializable("UPDATE_CONSUMER_PRODUCTS");
        }
        // Computed from the passed device's serial, not from the resolved instance.
        supportedHolder = CollectionUtils.asListOf(ConfigurationManager.getInstance().getSupportedHolders(), String.class)
            .contains(device.getDeviceSerialNumber());
        // updateViews runs before updateDetails because updateDetails reads row visibilities that
        // updateViews sets.
        updateViews();
        updateDetails();
        registerReceiver();
    }

    private void updateViews() {
        // Do not modify configuration
        boolean readOnly = isReadOnly();
        // Read-only devices (non-BLE, holders and OS-paired) lose the battery, activity,
        // connection, auto sync and auto access rows.
        getView().getBatteryIndicator().setVisibility(readOnly ? View.GONE : View.VISIBLE);
        getView().getBatteryPercentText().setVisibility(readOnly ? View.GONE : View.VISIBLE);
        getView().getActiveTitle().setVisibility(readOnly ? View.GONE : View.VISIBLE);
        getView().getActiveDescription().setVisibility(readOnly ? View.GONE : View.VISIBLE);
        getView().getActiveSwitch().setVisibility(readOnly ? View.GONE : View.VISIBLE);
        // Pairing status is shown for any BLE device that is not a holder, even when other rows
        // are hidden as read-only.
        getView().getPairingStatusText().setVisibility(
            currentDevice.isBle() && currentDevice.getType() != DeviceType.HOLDER ? View.VISIBLE : View.GONE);
        getView().getConnectionStatusText().setVisibility(readOnly ? View.GONE : View.VISIBLE);
        getView().getAutoSyncTitle().setVisibility(readOnly ? View.GONE : View.VISIBLE);
        getView().getAutoSyncDescription().setVisibility(readOnly ? View.GONE : View.VISIBLE);
        getView().getAutoSyncSwitch().setVisibility(readOnly ? View.GONE : View.VISIBLE);
        getView().getAutoEnterAccessTitle().setVisibility(readOnly ? View.GONE : View.VISIBLE);
        getView().getAutoEnterAccessDescription().setVisibility(readOnly ? View.GONE : View.VISIBLE);
        getView().getAutoEnterAccessSwitch().setVisibility(readOnly ? View.GONE : View.VISIBLE);
        ConfigurableTextView autoStart = getView().getHolderActionButton();
        autoStart.setVisibility(ConfigurationManager.getInstance().isVisible(autoStart.getMap()) && isChargerCapable() ?
            View.VISIBLE : View.GONE);
        ConfigurableTextView main = getView().getChargerActionButton();
        main.setVisibility(ConfigurationManager.getInstance().isVisible(main.getMap()) && currentDevice.isBle() &&
            (currentDevice.getType() == DeviceType.CHARGER || currentDevice.getType() == DeviceType.PENDING) ?
            View.VISIBLE : View.GONE);
        ConfigurableTextView autoStop = getView().getVibrationTestButton();
        // The vibration test needs a charger or pending charger whose firmware supports charged
        // vibration, as well as configuration visibility.
        autoStop.setVisibility(!hasChargerSupport() ? View.GONE :
            (ConfigurationManager.getInstance().isVisible(autoStop.getMap()) ? View.VISIBLE : View.GONE));
        // The actions section appears if any action button or the firmware row is visible. The
        // firmware row is read as it stands here, because updateFirmwareRow runs later in this
        // method.
        getView().getActionsSection().setVisibility(main.getVisibility() == View.VISIBLE
            || autoStart.getVisibility() == View.VISIBLE || autoStop.getVisibility() == View.VISIBLE
            || getView().getFirmwareUpdateRow().getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        View hcvp = getView().getChargedVibrationRow();
        hcvp.setVisibility(hasChargerSupport() && ConfigurationManager.getInstance().isVisible(
            ConfigurationManager.getInstance().getMap("PROFILE_DEVICE_DETAIL", "HOLDER_CHARGED_VIBRATION")) ?
            View.VISIBLE : View.GONE);
        getView().getChargedVibrationDivider().setVisibility(hcvp.getVisibility());
        updateSeekBar();
        ConfigurableTextView unpair = getView().getUnpairButton();
        // By Java precedence this reads as (configured visible and PENDING) or (OS_PAIRED and
        // BLE). The second case does not consult configuration.
        unpair.setVisibility(ConfigurationManager.getInstance().isVisible(unpair.getMap())
            && (currentDevice.getType() == DeviceType.PENDING)
            || (currentDevice.getType() == DeviceType.OS_PAIRED && currentDevice.isBle()) ?
            View.VISIBLE : View.GONE);
        ConfigurableTextView rename = getView().getRenameButton();
        rename.setVisibility(ConfigurationManager.getInstance().isVisible(rename.getMap()) &&
            currentDevice instanceof ChargerDevice ? View.VISIBLE : View.GONE);
        ConfigurableTextView forget = getView().getUnregisterButton();
        forget.setVisibility(ConfigurationManager.getInstance().isVisible(forget.getMap()) && canUnregister(currentDevice) ?
            View.VISIBLE : View.GONE);
        // Settings are hidden while registration is in progress and for OS-paired devices.
        getView().getSettingsSection().setVisibility(currentDevice.getPairingStatus() == Device.PairingStatus.REGISTERING ||
            currentDevice.getType() == DeviceType.OS_PAIRED ? View.GONE : View.VISIBLE);
        updateProfileImage();
        updateFirmwareRow();
        bindModeSwitch();
        updateActions();
    }

    /**
     * True for chargers and pending chargers whose software revision supports the holder charged
     * vibration setting. It gates the seek bar row and the test button.
     */
    private boolean hasChargerSupport() {
        return (currentDevice.getType() == DeviceType.CHARGER || currentDevice.getType() == DeviceType.PENDING) &&
            ChargerValueUtils.supportsChargedVibration(currentDevice.getSoftwareRevision());
    }

    /**
     * Same type test as hasChargerSupport, but gated by holder action support. It controls the
     * holder action button.
     */
    private boolean isChargerCapable() {
        return (currentDevice.getType() == DeviceType.CHARGER || currentDevice.getType() == DeviceType.PENDING) &&
            ChargerValueUtils.supportsHolderAction(currentDevice.getSoftwareRevision());
    }

    /**
     * Non-BLE devices, holders and OS-paired devices cannot be configured from this screen.
     * updateHolderCodentify and updateHolderInfo also check this.
     */
    private boolean isReadOnly() {
        return !currentDevice.isBle() || currentDevice.getType() == DeviceType.HOLDER ||
            currentDevice.getType() == DeviceType.OS_PAIRED;
    }

    private boolean canUnregister(Device device) {
        // Parsed as supportedHolder or (REGISTERED and identifier check). With codentify in use,
        // the identifier check needs a code that does not start with 0x; otherwise it needs a
        // product id. For example, a registered device with code 0xAB and codentify on cannot
        // unregister unless it is a supported holder.
        return supportedHolder || (device.getPairingStatus() == Device.PairingStatus.REGISTERED)
            && (FeatureFlags.usesCodentify()
            ? device.getCodeIdentify() != null && !device.getCodeIdentify().startsWith("0x")
            : device.getProductId() != null);
    }

    /**
     * Calls the base destroy directly, without unregistering the receiver or setting finished.
     */
    @Override
    public void dismiss() {
        super.destroy();
    }

    /**
     * Only the first call unregisters the receiver and runs the base destroy. Later calls from
     * selectMatchingDevice or the unregister paths do nothing more.
     */
    @Override
    protected void destroy() {
        if (!finished) {
            unregisterReceiver();
            super.destroy();
        }
        finished = true;
    }

    /**
     * Disables the haptic switch until a profile reply arrives through setSwitchState. The haptic
     * rows are shown only after registration is complete, and only then is the holder asked for
     * its profile.
     */
    private void updateActions() {
        boolean isRegistered = isRegistrationComplete();
        getView().getHapticSwitch().setEnabled(false);
        getView().getHapticProgress().setVisibility(isRegistered ? View.VISIBLE : View.GONE);
        getView().getHapticTitle().setVisibility(isRegistered ? View.VISIBLE : View.GONE);
        getView().getHapticDescription().setVisibility(isRegistered ? View.VISIBLE : View.GONE);
        if (isRegistered) {
            requestProfile();
        }
    }

    /**
     * Returns false for OS-paired devices, holders and non-BLE devices. For chargers and pending
     * chargers it also returns false when a holder exists but has no software revision yet. A BLE
     * charger with no holder counts as complete.
     */
    private boolean isRegistrationComplete() {
        boolean hidden;
        if (currentDevice.getType() == DeviceType.OS_PAIRED || currentDevice.getType() == DeviceType.HOLDER) {
            hidden = true;
        } else {
            HolderDevice holder = null;
            if (currentDevice.getType() == DeviceType.CHARGER) {
                holder = ((ChargerDevice) currentDevice).getHolderDevice();
            } else if (currentDevice.getType() == DeviceType.PENDING) {
                holder = ((PendingChargerDevice) currentDevice).getHolder();
            }
            hidden = holder != null && holder.getSoftwareRevision() == null;
        }
        return !hidden && currentDevice.isBle();
    }

    private void bindAutoSwitch() {
        Switch autoSynch = getView().getAutoSyncSwitch();
        // The listener is removed before setChecked so that loading the stored value does not call
        // setChargerFlag and write it back. If the row is hidden or the device is not a charger,
        // the switch is disabled instead.
        if (autoSynch.getVisibility() == View.VISIBLE && currentDevice instanceof ChargerDevice) {
            autoSynch.setOnCheckedChangeListener(null);
            autoSynch.setChecked(((ChargerDevice) currentDevice).isNotifyHolderNotCharging());
            autoSynch.setOnCheckedChangeListener(this::setChargerFlag);
        } else {
            autoSynch.setEnabled(false);
        }
    }

    /**
     * Stores the flag on the device object first, then persists it through the repository.
     */
    private void setChargerFlag(CompoundButton flag, boolean value) {
        if (currentDevice instanceof ChargerDevice) {
            ChargerDevice charger = ((ChargerDevice) currentDevice);
            charger.setNotifyHolderNotCharging(value);
            ChargerDeviceRepository.getInstance().updateNotifyHolderNotCharging(charger);
        }
    }

    private void bindSecondSwitch() {
        // Mirrors bindAutoSwitch for the holder-charged flag, which setHolderFlag saves.
        Switch autoEnterAccessRequested = getView().getAutoEnterAccessSwitch();
        if (autoEnterAccessRequested.getVisibility() == View.VISIBLE && currentDevice instanceof ChargerDevice) {
            autoEnterAccessRequested.setOnCheckedChangeListener(null);
            autoEnterAccessRequested.setChecked(((ChargerDevice) currentDevice).isNotifyHolderCharged());
            autoEnterAccessRequested.setOnCheckedChangeListener(this::setHolderFlag);
        } else {
            autoEnterAccessRequested.setEnabled(false);
        }
    }

    final void updateSeekBar() {
        SeekBar seekBar = getView().getChargedVibrationSeekBar();
        // Only a visible bar on a charger is set; IntensityMapper converts the stored milliseconds
        // to progress. Called from updateViews and after a vibration profile reply.
        if (seekBar.getVisibility() == View.VISIBLE && currentDevice instanceof ChargerDevice) {
            seekBar.setProgress(IntensityMapper.toProgress(((ChargerDevice) currentDevice).getHolderChargedVibrationMills()));
        }
    }

    final void setHolderFlag(CompoundButton flag, boolean value) {
        if (currentDevice instanceof ChargerDevice) {
            ChargerDevice charger = ((ChargerDevice) currentDevice);
            charger.setNotifyHolderCharged(value);
            ChargerDeviceRepository.getInstance().updateNotifyHolderCharged(charger);
        }
    }

    /**
     * Constant false, so updateFirmwareRow always hides the firmware update row.
     */
    private boolean isFirmwareUpdateAvailable() {
        return false;
    }

    @Nullable
    private String getFirmwareFile() {
        // Chooses a firmware file from the holder's serial, testing the exact serials first and
        // then the suffixes in order. Returns null when there is no charger, no holder or no
        // match.
        if (charger != null && charger.getHolderDevice() != null) {
            String serial = charger.getHolderDevice().getDeviceSerialNumber();
            switch (serial) {
                case "0x00180044000200043047":
                    return "P1-firmware_redlightbug-00043047.sfi";
                case "0x0018004400020004304E":
                    return "P1-firmware_redlightbug-0004304e.sfi";
            }
            // Suffix matches apply only when neither exact serial matched.
            if (serial.endsWith("00000D2E")) {
                return "P1-firmware_redlightbug-00000d2e.sfi";
            } else if (serial.endsWith("0006CEE2")) {
                return "P1-firmware_redlightbug-0006cee2.sfi";
            } else if (serial.endsWith("00000AD6")) {
                return "P1_holder_2.4plus_firmware_1.3.0-00000ad6.sfi";
            }
        }
        return null;
    }

    private void updateFirmwareRow() {
        getView().getFirmwareUpdateRow().setVisibility(isFirmwareUpdateAvailable() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the holder header and code only when the device is configurable, a charger is bound
     * and the holder is charging or ready. A missing code shows the configured unknown text. The
     * firmware line is not touched here.
     */
    final void updateHolderCodentify() {
        if (!isReadOnly() && charger != null) {
            if (HolderStateHelper.isChargingOrReady(charger)) {
                HolderDevice holderDevice = charger.getHolderDevice();
                getView().getHolderInfoHeader().setVisibility(View.VISIBLE);
                getView().getHolderCodentifyText().setVisibility(View.VISIBLE);
                if (holderDevice != null && holderDevice.getCodeIdentify() != null) {
                    getView().getHolderCodentifyText().setTextSaveStyle(holderDevice.getCodeIdentify());
                } else {
                    getView().getHolderCodentifyText()
                        .setTextSaveStyle(ConfigurationManager.getInstance().getText("PROFILE_DEVICE_DETAIL_HOLDER_CODENTIFY_UNKNOWN"));
                }

            } else {
                getView().getHolderInfoHeader().setVisibility(View.GONE);
                getView().getHolderCodentifyText().setVisibility(View.GONE);
            }
        } else {
            getView().getHolderInfoHeader().setVisibility(View.GONE);
            getView().getHolderCodentifyText().setVisibility(View.GONE);
        }
    }

    /**
     * Fills the holder code and firmware lines from configured patterns by replacing #value#. For
     * example, the pattern "Code: #value#" with code ABC gives "Code: ABC". Empty values fall back
     * to configured unknown texts.
     */
    private void updateHolderInfo() {
        if (!isReadOnly() && charger != null && HolderStateHelper.isChargingOrReady(charger)) {
            HolderDevice holderDevice = charger.getHolderDevice();
            if (holderDevice != null) {
                String codentify = holderDevice.getCodeIdentify();
                if (codentify == null || codentify.isEmpty()) {
                    codentify =
                        ConfigurationManager.getInstance().getText("PROFILE_DEVICE_DETAIL_HOLDER_CODENTIFY_UNKNOWN");
                }
                String pattern = ConfigurationManager.getInstance().getText("PROFILE_DEVICE_DETAIL_HOLDER_CODENTIFY_PATTERN");
                // A missing pattern leaves that line unchanged and does not make it visible.
                if (pattern != null && codentify != null) {
                    getView().getHolderCodentifyText().setTextSaveStyle(pattern.replace("#value#", codentify));
                    getView().getHolderCodentifyText().setVisibility(View.VISIBLE);
                }

                String firmware = ChargerValueUtils.formatFirmwareVersion(holderDevice.getSoftwareRevision());
                if (firmware == null || firmware.isEmpty()) {
                    firmware =
                        ConfigurationManager.getInstance().getText("PROFILE_DEVICE_DETAIL_HOLDER_FIRMWARE_UNKNOWN");
                }
                pattern = ConfigurationManager.getInstance().getText("PROFILE_DEVICE_DETAIL_HOLDER_FIRMWARE_PATTERN");
                if (pattern != null && firmware != null) {
                    getView().getHolderFirmwareText().setTextSaveStyle(pattern.replace("#value#", firmware));
                    getView().getHolderFirmwareText().setVisibility(View.VISIBLE);
                    updateFirmwareRow();
                }
                // If either line is visible the header is shown and the method returns. Every
                // other path hides the header and both lines, then re-evaluates the firmware row.
                if ((getView().getHolderCodentifyText().getVisibility() == View.VISIBLE) ||
                    (getView().getHolderFirmwareText().getVisibility() == View.VISIBLE)) {
                    getView().getHolderInfoHeader().setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        getView().getHolderInfoHeader().setVisibility(View.GONE);
        getView().getHolderCodentifyText().setVisibility(View.GONE);
        getView().getHolderFirmwareText().setVisibility(View.GONE);
        updateFirmwareRow();
    }

    /**
     * Looks up an image dictionary under the device's asset key; this lookup is skipped while
     * registering. Without a dictionary it falls back, in order, to registering, charger or
     * pending, holder, registered unknown, and OS-paired defaults.
     */
    private void updateProfileImage() {
        ConfigurationManager config = ConfigurationManager.getInstance();
        ConfigurableImageView imageView = getView().getProfileImage();
        String matchTo = currentDevice.getAssetKey();
        DeviceType type = currentDevice.getType();
        Map imageDictonary = null;
        if (matchTo != null && currentDevice.getPairingStatus() != Device.PairingStatus.REGISTERING) {
            imageDictonary = (Map) config.getObject(matchTo);
        }
        if (imageDictonary == null) {
            if (currentDevice.getPairingStatus() == Device.PairingStatus.REGISTERING) {
                imageDictonary = (Map) config.getObject("DEFAULT_REGISTERING");
            } else if (type == DeviceType.CHARGER || type == DeviceType.PENDING) {
                imageDictonary = (Map) config.getObject("DEFAULT_CHARGER");
            } else if (type == DeviceType.HOLDER) {
                imageDictonary = (Map) config.getObject("DEFAULT_HOLDER");
            } else if (currentDevice.getPairingStatus() == Device.PairingStatus.REGISTERED) {
                imageDictonary = (Map) config.getObject("UNKNOWN_DEVICE");
            } else if (currentDevice.getPairingStatus() == Device.PairingStatus.OS_PAIRED) {
                imageDictonary = (Map) config.getObject("OS_PAIRED");
            }
        }
        // profile_image may be a path string or an image map. When it is absent, the TOP_HEADER
        // image from the view's config section is used.
        if (imageDictonary != null && imageDictonary.containsKey("profile_image")) {
            Object path = imageDictonary.get("profile_image");
            if (path instanceof String) {
                config.loadImage(imageView, (String)path, true);
            } else if (path instanceof Map) {
                config.loadImage(imageView, (Map)path, true);
            }
        } else {
            Map imageDescriptor = ConfigurationManager.getInstance().getMap(getView().getConfigSection() + "->" + "TOP_HEADER", "IMAGE");
            if (imageDescriptor != null) {
                config.loadImage(imageView, imageDescriptor, true);
            }
        }
        ConfigurableTextView nameView = getView().getModelNameText();
        // The model name stays hidden unless the dictionary gives a text key under "name".
        nameView.setVisibility(View.GONE);
        if (imageDictonary != null && imageDictonary.containsKey("name")) {
            Object nameFile = imageDictonary.get("name");
            if (nameFile instanceof String) {
                nameView.setTextSaveStyle(config.getText((String)nameFile));
                nameView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Writes name, code, connection, pairing, registration and battery state, then requests holder
     * data and rebinds the two notification switches. Every interactive control is enabled only
     * while the device is connected.
     */
    private void updateDetails() {
        ConfigurableTextView nameText = getView().getNameText();
        ConfigurableTextView connectionText = getView().getConnectionStatusText();
        ConfigurableTextView pairingText = getView().getPairingStatusText();
        ConfigurableTextView registrationText = getView().getRegistrationText();
        ConfigurableTextView batteryPercent = getView().getBatteryPercentText();
        ConfigurableTextView codentifyText = getView().getCodentifyText();
        ConfigurableViewWithState batteryProgress = getView().getBatteryIndicator();
        String codentify = currentDevice.getCodeIdentify();
        // A null code, or one starting with 0x, is shown as an empty string.
        codentifyText.setTextSaveStyle(codentify == null || codentify.startsWith("0x") ? "" : codentify);
        boolean holderConnected = currentDevice.isConnected();
        nameText.setTextSaveStyle(currentDevice.getName());
        // Text controls are set only on visible rows, so updateViews must have run first.
        if (connectionText.getVisibility() == View.VISIBLE) {
            if (holderConnected) {
                connectionText.setControl("CONNECTED");
            } else {
                connectionText.setControl("DISCONNECTED");
            }
        }
        if (pairingText.getVisibility() == View.VISIBLE) {
            // Chargers always show PAIRED. Holders show it only if they were ever paired.
            if (currentDevice instanceof ChargerDevice || (currentDevice instanceof HolderDevice ?
                ((HolderDevice) currentDevice).wasPaired() : false)) {
                pairingText.setControl("PAIRED");
            } else if (currentDevice.getType() == DeviceType.OS_PAIRED) {
                pairingText.setControl("OS_PAIRED");
            } else {
                pairingText.setControl("UNPAIRED");
            }
        }
        if (currentDevice.getPairingStatus() == Device.PairingStatus.REGISTERING) {
            registrationText.setVisibility(View.VISIBLE);
        } else {
            registrationText.setVisibility(View.GONE);
        }
        int level = currentDevice.getBatteryLevel();
        // Battery views show only with a non-negative level and a connection. A level of 57 shows
        // as "57%", while a negative level hides both views.
        if (level >= 0 && holderConnected) {
            batteryProgress.setVisibility(View.VISIBLE);
            batteryPercent.setVisibility(View.VISIBLE);
            batteryProgress.setValue(level);
            batteryPercent.setTextSaveStyle(level + "%");
        } else {
            batteryProgress.setVisibility(View.GONE);
            batteryPercent.setVisibility(View.GONE);
        }
        // The two requests below reply through deviceListener, which updates the holder text later
        // on the UI thread.
        updateHolderCodentify();
        requestStatus();
        requestVersion();
        bindAutoSwitch();
        bindSecondSwitch();
        getView().getHapticSwitch().setEnabled(holderConnected);
        getView().getChargedVibrationSeekBar().setEnabled(holderConnected);
        getView().getHolderActionButton().setEnabled(holderConnected);
        getView().getChargerActionButton().setEnabled(holderConnected);
        getView().getVibrationTestButton().setEnabled(holderConnected);
    }

    /**
     * Binds the activity switch by type, and only when it is visible. Other types keep their
     * previous binding.
     */
    private void bindModeSwitch() {
        Switch switchControl = getView().getActiveSwitch();
        if (switchControl.getVisibility() == View.VISIBLE) {
            switch (currentDevice.getType()) {
                case HOLDER:
                    bindHolderSwitch(switchControl);
                    break;
                case PENDING:
                    bindPendingSwitch(switchControl);
                    break;
                case CHARGER:
                    bindChargerSwitch(switchControl);
                    break;
            }
        }
    }

    private void bindHolderSwitch(Switch switchControl) {
        HolderDevice holderDevice = (HolderDevice) currentDevice;
        // The old listener is detached before setChecked, so restoring the stored state is not
        // saved again.
        switchControl.setOnCheckedChangeListener(null);
        switchControl.setEnabled(true);
        switchControl.setChecked(holderDevice.isNotificationEnabled());
        switchControl.setOnCheckedChangeListener((button, isChecked) -> {
            holderDevice.setNotificationEnabled(isChecked);
            HolderDeviceDao.getInstance().updateNotificationEnabled(holderDevice);
        });
    }

    /**
     * A pending charger's switch is shown unchecked and disabled, with no listener.
     */
    private void bindPendingSwitch(Switch switchControl) {
        switchControl.setOnCheckedChangeListener(null);
        switchControl.setEnabled(false);
        switchControl.setChecked(false);
    }

    /**
     * The notification switch enables or disables the auto sync and auto access switches both at
     * bind time and on each change, so those options follow the main setting.
     */
    private void bindChargerSwitch(Switch switchControl) {
        ChargerDevice chargerDevice = (ChargerDevice) currentDevice;
        switchControl.setOnCheckedChangeListener(null);
        switchControl.setEnabled(true);
        boolean checked = chargerDevice.isNotificationEnabled();
        switchControl.setChecked(checked);
        getView().getAutoSyncSwitch().setEnabled(checked);
        getView().getAutoEnterAccessSwitch().setEnabled(checked);
        switchControl.setOnCheckedChangeListener((button, isChecked) -> {
            chargerDevice.setNotificationEnabled(isChecked);
            ChargerDeviceRepository.getInstance().updateNotificationEnabled(chargerDevice);
            getView().getAutoSyncSwitch().setEnabled(isChecked);
            getView().getAutoEnterAccessSwitch().setEnabled(isChecked);
        });
    }

    /**
     * Sent only while the holder is charging or ready. The reply is handled in deviceListener
     * under READ_SERIAL_NUMBER_RESPONSE.
     */
    final void requestStatus() {
        if (HolderStateHelper.isChargingOrReady(charger)) {
            withConnection(GattConnection::readHolderSerialNumber);
        }
    }

    /**
     * Same condition as requestStatus. The reply sets the holder's software revision in
     * deviceListener.
     */
    final void requestVersion() {
        if (HolderStateHelper.isChargingOrReady(charger)) {
            withConnection(GattConnection::readSoftwareIdentification);
        }
    }

    /**
     * Shows progress and disables the switch until the haptic reply reaches setSwitchState. If the
     * holder is neither charging nor ready, progress is hidden and the switch stays disabled. UI
     * changes go through runOnUiThread so this can be called from the reader callback and the
     * refresh runnable.
     */
    final void requestProfile() {
        if (HolderStateHelper.isChargingOrReady(charger)) {
            runOnUiThread(() -> {
                getView().getHapticSwitch().setEnabled(false);
                getView().getHapticProgress().setVisibility(View.VISIBLE);
            });
            withConnection(GattConnection::readHapticProfile);
        } else {
            runOnUiThread(() -> {
                getView().getHapticSwitch().setEnabled(false);
                getView().getHapticProgress().setVisibility(View.GONE);
            });
        }

    }

    @Override
    public void onHapticSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores changes made by setSwitchState. Otherwise it disables the switch, shows progress
        // and sends the new state to the holder, and the write reply triggers a fresh profile read
        // that re-enables the switch. Without a connection nothing changes on screen.
        if (!ignoreSwitchChange) {
            withConnection(connection -> {
                getView().getHapticSwitch().setEnabled(false);
                getView().getHapticProgress().setVisibility(View.VISIBLE);
                if (charger != null && holder == null) {
                    holder = charger.getHolderDevice();
                }
                connection.sendHolderEnabled(holder, isChecked);
            });
        }
    }

    @Override
    public void onHolderActionClicked() {
        withConnection(GattConnection::readHolderStatusAndCleanCharger);
    }

    @Override
    public void onChargerActionClicked() {
        withConnection(GattConnection::resetDevice);
    }

    @Override
    public void onVibrationIntensityChanged(int progress) {
        // Each reported progress value is written to the charger as given.
        withConnection(connection -> connection.setHolderChargedVibration(progress));
    }

    @Override
    public void onTestVibrationClicked() {
        // The button stays disabled until the view runs the scheduled action, which turns the
        // alarm off and enables the button again, so tests cannot overlap.
        getView().getVibrationTestButton().setEnabled(false);
        withConnection(GattConnection::enableDeviceAlarm);
        getView().scheduleAction(() -> {
            withConnection(GattConnection::disableDeviceAlarm);
            getView().getVibrationTestButton().setEnabled(true);
        });
    }

    @Override
    public void onFirmwareUpdateClicked() {
        Activity act = getActivity();
        if (act != null) {
            // Passes the result of getFirmwareFile, which may be null, to the update action.
            PopupDisplay.showHolderFirmwareUpdatePopup(act, new FirmwareUpdateAction(act, charger, getFirmwareFile()));
        }
    }

    /**
     * Runs the action only when a charger is bound, the BLE service exists and the service has a
     * connection for that charger. Otherwise the request is dropped without notice.
     */
    private void withConnection(com.annimon.stream.function.Consumer<GattConnection> gattAction) {
        if (charger != null) {
            BluetoothLeService service = BluetoothLeService.getInstance();
            if (service != null) {
                GattConnection gatt = service.getConnection(charger);
                if (gatt != null) {
                    gattAction.accept(gatt);
                }
            }
        }
    }

    @Override
    public void onForgetClicked() {
        forgetCharger();
    }

    private void forgetCharger() {
        // Only chargers can be forgotten; for other types the screen stays open.
        if (currentDevice instanceof ChargerDevice) {
            DeviceManager.getInstance().unpairCharger((ChargerDevice) currentDevice);
            destroy();
        }
    }

    @Override
    public void onUnregisterClicked() {
        Activity act = getActivity();
        // Asks for confirmation unless no activity is available or the popup is disabled in
        // configuration; in those cases it unregisters at once.
        if (act != null && !ConfigurationManager.getInstance().isPopupDisabled("POPUP_UNREGISTER_DEVICE")) {
            TextPopupFragment fragment = TextPopupFragment.newInstance("POPUP_UNREGISTER_DEVICE", true);
            fragment.setListener(new ActionHandler() {
                @Override
                public void onConfirm() {
                    unregisterDevice();
                }

                @Override
                public void onCancel() {
                    fragment.dismiss();
                }
            });
            fragment.showIn(act);
        } else {
            unregisterDevice();
        }
    }

    private void unregisterDevice() {
        // A charger is unpaired locally when local unregister is allowed, or when it has no
        // product id and is a supported holder, for example productId null with supportedHolder
        // true. Otherwise builds using codentify go through removeCharger and the rest through
        // unpairDevice with the product id.
        if (((currentDevice.getProductId() == null && supportedHolder) || FeatureFlags.allowsLocalUnregister())
            && currentDevice instanceof ChargerDevice) {
            DeviceManager.getInstance().unpairCharger((ChargerDevice) currentDevice);
            AnalyticsTracker.getInstance().logEvent(new DeviceEvent(DeviceEvent.AnalyticsEventType.REMOVE));
            destroy();
        } else if (FeatureFlags.usesCodentify()) {
            removeCharger();
        } else {
            unpairDevice();
        }
    }

    /**
     * Shows a progress popup and unregisters each code on a background thread, one request at a
     * time. Codes that succeeded are removed from DeviceManager, and only a run with no failure
     * unbonds Bluetooth and closes the screen. A null code does nothing.
     */
    private void removeCharger() {
        final String identifier = currentDevice.getCodeIdentify();
        if (identifier != null) {
            Set<String> chargers = new HashSet<>();
            chargers.add(identifier);
            withActivity(activity -> {
                NoAnimationPopupFragment progress = NoAnimationPopupFragment.newInstance("");
                progress.showIn(activity);
                new Thread(() -> {
                    ArrayList<String> removed = new ArrayList<>();
                    // Starts at zero and each callback releases it once, so acquire waits for
                    // exactly that request's outcome.
                    Semaphore semaphore = new Semaphore(0);
                    // A one-element array, so the anonymous callbacks can set the flag. Once it is
                    // set, the remaining codes are skipped.
                    boolean[] failed = {false};
                    com.annimon.stream.Stream.of(chargers).forEach(codentify -> {
                        if (!failed[0]) {
                            new UnregisterDceRequest(codentify, new PopupErrorCallback(progress, null, activity) {
                                @Override
                                public void onSuccess(String response, int responseCode) {
                                    super.onSuccess(response, responseCode);
                                    removed.add(codentify);
                                    AnalyticsTracker.getInstance()
                                        .logEvent(new DeviceEvent(DeviceEvent.AnalyticsEventType.REMOVE));
                                    semaphore.release();
                                }

                                @Override
                                public void onError(String response, int responseCode) {
                                    super.onError(response, responseCode);
                                    failed[0] = true;
                                    semaphore.release();
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    super.onFailure(e);
                                    failed[0] = true;
                                    semaphore.release();
                                }
                            }, activity).execute();
                            // Wait for this request to finish before sending the next one.
                            try {
                                semaphore.acquire();
                            } catch (InterruptedException e) {
                                Log.e(TAG, "unregisterDce - semaphore acquire interrupted", e);
                            }
                        }
                    });
                    // Runs after all requests, including after a failure, so codes that were
                    // already removed also leave the local list.
                    DeviceManager.getInstance().removeDevices(removed);
                    progress.dismiss();
                    if (!failed[0]) {
                        unpairBluetooth(currentDevice);
                        // destroy touches views, so it is posted to the UI thread from this
                        // background thread.
                        runOnUiThread(() -> destroy());
                    }
                }).start();
            });
        }

    }

    /**
     * Callback for the consumer products request sent in onStart. Both error paths hide the
     * spinner and redraw the details on the UI thread.
     */
    class DeviceRemovalCallback extends DeviceStatusCallback {
        private DeviceRemovalCallback() {}

        @Override
        public void onError(String address, int responseCode) {
            super.onError(address, responseCode);
            postUpdate();

            refreshAfter();
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            postUpdate();
            refreshAfter();
        }

        private void refreshAfter() {
            runOnUiThread(() -> updateDetails());
        }
    }

    private void unpairDevice() {
        // Needs an activity and a product id; without either it does nothing. Only onSuccess is
        // overridden, so on error the PopupErrorCallback base handles it and the screen stays
        // open.
        Activity act = getActivity();
        final String serial = currentDevice.getProductId();
        if (act != null && serial != null) {
            NoAnimationPopupFragment progress = NoAnimationPopupFragment.newInstance("");
            progress.showIn(act);
            new UnregisterDeviceRequest(serial, new PopupErrorCallback(progress, null, act) {
                @Override
                public void onSuccess(String s, int responseCode) {
                    super.onSuccess(s, responseCode);
                    DeviceManager.getInstance().removeDeviceBySerial(serial);
                    AnalyticsTracker.getInstance().logEvent(new DeviceEvent(DeviceEvent.AnalyticsEventType.REMOVE));
                    unpairBluetooth(currentDevice);
                    progress.dismiss();
                    runOnUiThread(() -> destroy());
                }
            }, act).execute();
        }
    }

    private void unpairBluetooth(final Device device) {
        // Unbonds only when the device has an address and a bonded Bluetooth device is found for
        // it. It then broadcasts the "unpaired" status with the device's serial and code.
        if (device.getAddress() != null) {
            BluetoothDevice bluetoothDevice = BluetoothHelper.findBondedDevice(device.getAddress());
            if (bluetoothDevice != null) {
                BluetoothUtils.unbondDevice(bluetoothDevice);
                DeviceManager.getInstance().broadcastPairingStatus(device.getDeviceSerialNumber(), device.getCodeIdentify(), "unpaired");
            }
        }
    }

    @Override
    public void onPairClicked() {
        navigateTo("PAIR_BLUETOOTH_HOME", null, null);
    }

    @Override
    public void onRenameClicked() {
        // Passes the whole device as a Serializable argument to the rename screen.
        Bundle args = new Bundle();
        args.putSerializable("device", currentDevice);
        navigateTo("PROFILE_DEVICE_RENAME", null, args);
    }

    /**
     * Sets the haptic switch with ignoreSwitchChange raised, so the change listener skips the
     * write. The flag is reset right after.
     */
    private void setSwitchState(boolean isChecked) {
        getView().getHapticProgress().setVisibility(View.GONE);
        getView().getHapticSwitch().setEnabled(true);
        ignoreSwitchChange = true;
        getView().getHapticSwitch().setChecked(isChecked);
        ignoreSwitchChange = false;
    }

    /**
     * Debounces holder state changes. Each change cancels the queued refresh and posts a new one
     * 1000 ms later, so a burst of changes yields one refresh a second after the last.
     */
    private HolderStateHelper.StateListener connectionCallback = state -> {
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 1000L);
    };

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Alpha is |offset| + 1 minus the scroll range. With a range of 200, offset -200 gives 1
        // (fully opaque) and offset -150 gives -49, so the title shows only when the bar is fully
        // collapsed.
        int offset = Math.abs(verticalOffset) + 1;
        getView().getToolbarTitle().setAlpha(offset - appBarLayout.getTotalScrollRange());
    }
}
