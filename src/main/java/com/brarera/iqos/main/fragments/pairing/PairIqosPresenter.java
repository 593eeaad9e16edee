/*
 * Drives the pairing screen: initialize schedules a start-up task, fills the manual and Bluetooth
 * buttons from the view's configuration section, and records whether the flow came from profiling.
 * Finishing marks pairing as skipped in app preferences, closes the view and asks a GlobalActivity
 * host to refresh its content. Choosing Bluetooth pairing opens the Bluetooth home screen and
 * carries the profiling flag forward in its arguments.
 */
package com.brarera.iqos.main.fragments.pairing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.navigation.NavigationHost;
import com.brarera.iqos.helpers.webservices.requests.DeviceStatusCallback;
import com.brarera.iqos.helpers.webservices.requests.DeviceStatusRequest;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;

import java.util.HashMap;
import java.util.Map;

public class PairIqosPresenter extends BasePresenter<PairIqosView> implements PairIqosPresenterContract {

    private static final String TAG = PairIqosPresenter.class.getSimpleName();
    /**
     * Set by requestDeviceStatus; once it is true, initialize no longer posts the start-up
     * runnable.
     */
    boolean pairingDone;
    private boolean movedFromProfiling;

    PairIqosPresenter(PairIqosView view) {
        super(view);
    }

    @Override
    public void initialize() {
        if (!pairingDone) {
            postRunnable(PairIqosInitRunnable.create(this));
        }
        bindButtons();
        // Arguments may be missing; the profiling flag then keeps its default of false.
        Bundle arguments = getView().getArguments();
        if (arguments != null) {
            movedFromProfiling = arguments.getBoolean("KEY_MOVED_FROM_PROFILING", false);
        }
    }

    static void requestDeviceStatus(PairIqosPresenter presenter, Activity activity) {
        // The request is started before the flag is set, so if execute throws, pairingDone stays
        // false.
        new DeviceStatusRequest(new DeviceStatusCallback(), activity).execute();
        presenter.pairingDone = true;
    }

    @Override
    public void onBackPressed() {
        finishPairing();
    }

    @Override
    public void finishPairing() {
        // Skip, back and finish all come through here; the preference is written before the view
        // closes.
        AppPreferences.getInstance().setPairingSkipped(true);

        // The activity is captured before closeView so the host can still be refreshed after the
        // view is gone.
        Activity activity = getActivity();
        closeView();

        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).updateContent();
        }
    }

    final void navigateToBluetoothHome() {
        Activity activity = getActivity();
        // Only a host implementing NavigationHost can navigate; with any other host the click does
        // nothing.
        if (activity instanceof NavigationHost) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_MOVED_FROM_PROFILING", movedFromProfiling);
            ((NavigationHost) activity).goTo("PAIR_BLUETOOTH_HOME", bundle);
        }
    }

    /**
     * Bundle with KEY_SKIP_PAIR_IQOS_ON_BACK set to true. PairBluetoothHomePresenter reads it as
     * skipPairing in initialize and passes it on to the scan screen.
     */
    public static Bundle createSkipBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_SKIP_PAIR_IQOS_ON_BACK", true);
        return bundle;
    }

    private void bindButtons() {
        // Each section map is copied key by key into a small map for each widget. If a section is
        // missing, that button is left unconfigured.
        Map sectionMap = ConfigurationManager.getInstance().getSectionMapByIds(getView().getConfigSection(), "MANUALLY_REGISTER_BUTTON");
        if (sectionMap != null) {
            Map manualButtonMap = new HashMap<>();
            manualButtonMap.put("image", sectionMap.get("image"));
            manualButtonMap.put("section_link", sectionMap.get("section_link"));
            getView().getManualButton().setMap(manualButtonMap);

            Map manualButtonTextMap = new HashMap<>();
            manualButtonTextMap.put("text", sectionMap.get("text"));
            manualButtonTextMap.put("style", sectionMap.get("style"));
            getView().getManualButtonText().setMap(manualButtonTextMap);

            Map manualButtonAccessoryImageMap = new HashMap<>();
            manualButtonAccessoryImageMap.put("image", sectionMap.get("accessory_image"));
            // Accessory images use setControlMap instead of setMap, and accessory_image is stored
            // under the key image.
            getView().getManualButtonAccessoryImage().setControlMap(manualButtonAccessoryImageMap);
        }

        sectionMap = ConfigurationManager.getInstance().getSectionMapByIds(getView().getConfigSection(), "BLUETOOTH_PAIRING_BUTTON");
        if (sectionMap != null) {
            Map pairBluetoothButtonMap = new HashMap<>();
            pairBluetoothButtonMap.put("image", sectionMap.get("image"));
            getView().getPairBluetoothButton().setMap(pairBluetoothButtonMap);
            // Only the Bluetooth button gets a click listener here, and only when its section
            // exists.
            getView().getPairBluetoothButton().setOnClickListener(PairIqosBluetoothClickListener.create(this));

            Map pairBluetoothButtonTextMap = new HashMap<>();
            pairBluetoothButtonTextMap.put("text", sectionMap.get("text"));
            pairBluetoothButtonTextMap.put("style", sectionMap.get("style"));
            getView().getPairBluetoothButtonText().setMap(pairBluetoothButtonTextMap);

            Map pairBluetoothButtonAccessoryImageMap = new HashMap<>();
            pairBluetoothButtonAccessoryImageMap.put("image", sectionMap.get("accessory_image"));
            getView().getPairBluetoothButtonAccessoryImage().setControlMap(pairBluetoothButtonAccessoryImageMap);
        }
    }

    /**
     * Any click goes straight to navigateToBluetoothHome, whichever view fired it.
     */
    static void onPairBluetoothClicked(PairIqosPresenter presenter, View view) {
        presenter.navigateToBluetoothHome();
    }
}
