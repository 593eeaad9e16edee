/*
 * Presenter for the manual serial-number screen. It enables proceed and hides the error text only
 * while the input is valid. On proceed it checks the number against the user's known devices and
 * registers it on the server, or, when pairing is Bluetooth-only, goes straight to the Bluetooth
 * flow. registerDevice shows a loading popup and sends a RegisterDeviceRequest. On success it
 * routes through registerWithSerial to Bluetooth pairing or to naming; on error or failure it
 * picks an already-yours, already-owned, offline or generic popup. The registering flag is set
 * once a request starts and cleared on error or failure.
 */
package com.brarera.iqos.main.fragments.pairing.manual;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.obdefen.support.helpers.FormValidator;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.network.requests.RegisterDeviceCallback;
import com.brarera.iqos.helpers.network.requests.RegisterDeviceRequest;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.popup.PopupDisplay;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.popup.dialog.TextPopupFragment;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.pairing.PairIqosPresenter;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.iqos.reader.storage.device.WildcardMatcher;

import java.net.ConnectException;
import java.util.Map;

class DeviceRegisterPresenter extends BasePresenter<DeviceManualRegisterView> implements DeviceManualRegisterContract {

    private static final String TAG = DeviceRegisterPresenter.class.getSimpleName();

    /**
     * True from the moment a request is executed until it errors or fails; while it is set,
     * onProceed starts no new request.
     */
    boolean registering = false;

    DeviceRegisterPresenter(DeviceManualRegisterView view) {
        super(view);
    }

    @Override
    public void setupPinValidation() {
        FormValidator formValidator = new FormValidator();
        formValidator.addControl(getView().getSerialNumberInput());
        View errorText = getView().getErrorText();
        formValidator.setValidationChangeListener(ValidationChangeListener.create(this, errorText));
        // The error text starts hidden even when the initial input is invalid; it appears only
        // once a validation change is reported.
        errorText.setVisibility(View.INVISIBLE);
        // The button gets its first state here; later changes arrive through
        // ValidationChangeListener, which calls applyValidationState.
        getView().getProceedButton().setEnabled(formValidator.isValid());
    }

    /**
     * Shows the error text exactly when the input is invalid and enables proceed only when it is
     * valid; for example, valid=false makes the error visible and disables the button.
     */
    static void applyValidationState(DeviceRegisterPresenter presenter, View errorText, boolean valid) {
        if (valid) {
            errorText.setVisibility(View.INVISIBLE);
        } else {
            errorText.setVisibility(View.VISIBLE);
        }
        presenter.getView().getProceedButton().setEnabled(valid);
    }

    @Override
    public void onBack() {
        navigateBack();
    }

    @Override
    public void completeRegistration() {
        AppPreferences.getInstance().setPairingSkipped(true);
        // Read before the screen is left; the content refresh afterwards applies only when it is a
        // GlobalActivity.
        Activity activity = getActivity();
        resetFlow();
        navigateBack();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity)activity).updateContent();
        }
    }

    @Override
    public void onProceed() {
        if (!FeatureFlags.isBluetoothOnlyPairing()) {
            String serialNumber = getView().getSerialNumberInput().getPin();
            // A serial that WildcardMatcher matches to a stored device's code or to its parent's
            // code counts as already the user's, and the method stops with no request sent.
            for (Device device : DeviceManager.getInstance().getAllDevices()) {
                if (WildcardMatcher.matches(serialNumber, device.getParentCodeIdentify())
                        || WildcardMatcher.matches(serialNumber, device.getCodeIdentify())) {
                    showAlreadyYoursPopup();
                    return;
                }
            }

            // Blocks a second request while one is pending; the flag itself is set inside
            // registerDevice.
            if (!registering) {
                withActivity(ActivityConsumer.create(this));
            }
        } else {
            // With Bluetooth-only pairing the typed number is not used, and the Bluetooth pairing
            // flow is entered directly.
            navigateToBluetoothScan();
        }
    }

    // Registers the entered serial number on the server while a loading popup is shown
    static void registerDevice(final DeviceRegisterPresenter presenter, final Activity activity) {
        // The loading popup is shown before the request and dismissed in each of the three
        // callbacks.
        final NoAnimationPopupFragment loadingPopup = NoAnimationPopupFragment.newInstance("");
        loadingPopup.showIn(activity);
        RegisterDeviceRequest call = new RegisterDeviceRequest(presenter.getView().getSerialNumberInput().getPin(), null, new RegisterDeviceCallback() {
            @Override
            public void onSuccess(String response, int code) {
                super.onSuccess(response, code);
                loadingPopup.dismissSafely();
                // Routing is posted to the UI thread because it navigates between screens.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A serial taken from the response keeps the response's BLE flag. Without
                        // one, the fallback serial is used with BLE off, which leads to naming, or
                        // to completion when that serial is null too.
                        String serialNumber = getSerialNumber();
                        if (serialNumber != null) {
                            presenter.registerWithSerial(serialNumber, isBleRegistered());
                        } else {
                            presenter.registerWithSerial(getFallbackSerialNumber(), false);
                        }
                    }
                });
            }

            @Override
            public void onError(String s, int i) {
                super.onError(s, i);
                loadingPopup.dismissSafely();
                // Errors are matched by substring: DEVICE_ALREADY_YOURS is checked first, then
                // DEVICE_ALREADY_OWNED, and any other text gets the generic error popup.
                if (s.contains("DEVICE_ALREADY_YOURS")) {
                    presenter.showAlreadyYoursPopup();
                } else if (s.contains("DEVICE_ALREADY_OWNED")) {
                    presenter.showAlreadyOwnedPopup();
                } else {
                    showErrorPopup(presenter.getActivity());
                }
                // Cleared after the popup is chosen, so the user can try again.
                presenter.registering = false;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                loadingPopup.dismissSafely();
                presenter.registering = false;

                // A ConnectException is treated as being offline and shows the offline popups; any
                // other exception shows the generic error.
                if (e instanceof ConnectException) {
                    PopupDisplay.showOfflineScenariosM1(presenter.getActivity());
                } else {
                    showErrorPopup(presenter.getActivity());
                }
            }

        }, activity);

        call.execute();
        // Set right after execute starts the request, so further proceed taps are ignored.
        presenter.registering = true;
    }

    /**
     * Looks up already_registered_same in this screen's POPUPS config section. If that popup is
     * configured, it shows it as a non-cancelable text popup with AlreadyYoursPopupListener;
     * otherwise it runs AlreadyYoursNoConfigRunnable. Both paths post to the UI thread, and
     * nothing happens when there is no activity.
     */
    final void showAlreadyYoursPopup() {
        Map<String, Object> section = ConfigurationManager.getInstance().getSectionConfig(getView().getScreenName() + "->POPUPS");

        Activity activity = getActivity();
        if (activity != null) {
            if (section != null && !ConfigurationManager.getInstance().isPopupMissing((String)section.get("already_registered_same"))) {
                TextPopupFragment popupFragment = TextPopupFragment.newInstance((String)section.get("already_registered_same"), true);
                popupFragment.setCancelable(false);
                popupFragment.setListener(AlreadyYoursPopupListener.create(this));
                activity.runOnUiThread(ShowAlreadyYoursPopupRunnable.create(popupFragment, activity));
            } else {
                activity.runOnUiThread(AlreadyYoursNoConfigRunnable.create(this));
            }
        }
    }

    /**
     * Same as showAlreadyYoursPopup, but uses the already_registered_another key,
     * AlreadyOwnedPopupListener and AlreadyOwnedNoConfigRunnable.
     */
    final void showAlreadyOwnedPopup() {
        Map<String, Object> section = ConfigurationManager.getInstance().getSectionConfig(getView().getScreenName() + "->POPUPS");

        Activity activity = getActivity();
        if (activity != null) {
            if (section != null && !ConfigurationManager.getInstance().isPopupMissing((String)section.get("already_registered_another"))) {
                TextPopupFragment popupFragment = TextPopupFragment.newInstance((String)section.get("already_registered_another"), true);
                popupFragment.setCancelable(false);
                popupFragment.setListener(AlreadyOwnedPopupListener.create(this));
                activity.runOnUiThread(ShowAlreadyOwnedPopupRunnable.create(popupFragment, activity));
            } else {
                activity.runOnUiThread(AlreadyOwnedNoConfigRunnable.create(this));
            }
        }
    }

    private void navigateToBluetoothScan() {
        // BLE needs API 18 (JELLY_BEAN_MR2) and BLE hardware; a device lacking either skips
        // pairing through completeRegistration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            setFlowType(2);
            navigateTo("PAIR_BLUETOOTH_HOME", null, PairIqosPresenter.createSkipBundle());
        } else {
            completeRegistration();
        }
    }

    /**
     * Routes a registered serial. With API 18 or later, a BLE-registered device and BLE hardware,
     * it goes to Bluetooth pairing home with the skip bundle plus the serial; otherwise it goes to
     * naming with only the serial. For example, a non-null serial with bleRegistered=false always
     * goes to naming, and a null serial completes registration as skipped.
     */
    final void registerWithSerial(String serial, boolean bleRegistered) {
        if (serial != null) {
            setFlowType(2);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && bleRegistered &&
                    getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Bundle bundle = PairIqosPresenter.createSkipBundle();
                bundle.putString("CHARGER_DEVICE_SERIAL_NUMBER", serial);
                navigateTo("PAIR_BLUETOOTH_HOME", null, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("CHARGER_DEVICE_SERIAL_NUMBER", serial);
                navigateTo("PAIR_BLUETOOTH_NAMING", null, bundle);
            }
        } else {
            completeRegistration();
        }
    }
}
