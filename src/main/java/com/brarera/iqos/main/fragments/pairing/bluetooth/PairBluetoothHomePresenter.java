/*
 * Handles the Bluetooth home screen. initialize reads three values from the navigation arguments,
 * and the button handlers close the view, skip pairing or start the permission flow. Start checks
 * for BLE support: without it, an analytics error is logged and a popup is shown; with it,
 * Bluetooth and coarse location permissions are requested. Once no permission is denied, the view
 * plays its overlay. navigateToScan then forwards the skip flag, the profiling flag and the
 * charger serial number to the scan screen.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.permission.PermissionHost;
import com.brarera.iqos.helpers.permission.PermissionRequester;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.AnalyticsEvent;
import com.brarera.iqos.main.analytics.errors.MobileDeviceError;
import com.brarera.iqos.main.fragments.pairing.PairIqosPresenter;

import java.util.ArrayList;
import java.util.List;

class PairBluetoothHomePresenter extends BasePresenter<PairBluetoothHomeView> implements PairBluetoothHomeContract {

    private boolean skipPairing;
    private String chargerSerialNumber;
    private boolean movedFromProfiling;

    PairBluetoothHomePresenter(PairBluetoothHomeView view) {
        super(view);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void initialize() {
        Bundle arguments = getView().getArguments();
        if (arguments != null) {
            // Missing keys keep the defaults false, null and false for the three fields.
            skipPairing = arguments.getBoolean("KEY_SKIP_PAIR_IQOS_ON_BACK",false);
            chargerSerialNumber = arguments.getString("CHARGER_DEVICE_SERIAL_NUMBER");
            movedFromProfiling = arguments.getBoolean("KEY_MOVED_FROM_PROFILING", false);
        }
    }

    @Override
    public void onBackPressed() {
        closeView();
    }

    @Override
    public void onSkipPressed() {
        // When skipPairing is false, navigateBack runs before closeView; when it is true, only
        // closeView runs. The preference is written in both cases.
        AppPreferences.getInstance().setPairingSkipped(true);

        if(!skipPairing)
            navigateBack();
        Activity activity = getActivity();
        closeView();

        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).updateContent();
        }
    }

    @Override
    public void onStartPressed() {
        if (DevicePreferences.getInstance().isBleSupported())
            requestBluetoothPermissions();
        else
        {
            AnalyticsTracker.getInstance().logEvent(new AnalyticsEvent(MobileDeviceError.PAIRING_WITHOUT_BLE));
            getView().showNoBleSupportPopup();
        }

    }

    private void requestBluetoothPermissions() {
        Activity activity = getActivity();
        // Nothing is requested when the presenter has no activity; the cast requires the host to
        // implement PermissionHost.
        if (activity != null) {
            List<String> fallbackPermissions = new ArrayList<>();
            fallbackPermissions.add(Manifest.permission.BLUETOOTH);
            fallbackPermissions.add(Manifest.permission.BLUETOOTH_ADMIN);
            fallbackPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

            new PermissionRequester((PermissionHost) activity)
                    .withFallbackPermissions(fallbackPermissions)
                    .withCallback(PairBluetoothPermissionCallback.create(this))
                    .checkAndRequest();
        }
    }

    // Shows the scan transition once no requested permission is left in the list.
    static void onPermissionsResult(PairBluetoothHomePresenter presenter, List denied) {
        // If any permission is denied, the screen stays as it is and the user can press start
        // again.
        if (denied.isEmpty()) {
            presenter.getView().showAnimationBackground();
        }
    }

    @Override
    public void navigateToScan()
    {
        Bundle bundle;
        // With skipPairing, the bundle starts from createSkipBundle, so KEY_SKIP_PAIR_IQOS_ON_BACK
        // stays true on the scan screen; otherwise that key is left out.
        if(skipPairing)
        {
            bundle = PairIqosPresenter.createSkipBundle();
        }
        else
            bundle = new Bundle();

        bundle.putBoolean("KEY_MOVED_FROM_PROFILING", movedFromProfiling);
        // When the arguments had no serial number, null is stored under this key.
        bundle.putSerializable("CHARGER_DEVICE_SERIAL_NUMBER", chargerSerialNumber);
        navigateTo("PAIR_BLUETOOTH_SCAN",null, bundle);
    }
}
