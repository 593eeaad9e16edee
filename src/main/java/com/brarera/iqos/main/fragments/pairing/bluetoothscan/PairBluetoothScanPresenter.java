/*
 * Runs one charger scan per screen. onResume starts it once Bluetooth is on and, from Android 6.0,
 * location is on. handleLeScan turns scan results into chargers, and addDevice adds them to
 * devices on the main-thread handler. A StopScanRunnable posted for SCAN_PERIOD later leads to
 * stopLeScan, which hands a ScanFinishRunnable to the view's exit animation. finishScan then picks
 * a popup or pairing by the device count. The scanning flag, stopScanRunnable and finishPending
 * are shared by these paths, and stopScan must run before the screen goes so no callback or
 * delayed stop outlives it.
 */
package com.brarera.iqos.main.fragments.pairing.bluetoothscan;

import android.app.Activity;
import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.annimon.stream.Stream;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.BluetoothHelper;
import com.brarera.iqos.helpers.popup.listener.ActionHandler;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.reader.device.BluetoothUtils;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for chargers in pairing mode for SCAN_PERIOD, then, once the exit animation is over,
 * pairs the one charger found or tells the user that none or several were found.
 */
class PairBluetoothScanPresenter extends BasePresenter<PairBluetoothScanView> {

    /**
     * Request codes passed with startActivityForResult; onActivityResult acts only on
     * REQUEST_ENABLE_BLUETOOTH.
     */
    static final int REQUEST_ENABLE_BLUETOOTH = 1;
    static final int REQUEST_LOCATION_SETTINGS = 2;
    /**
     * Scan length in milliseconds, as Handler.postDelayed takes them, so 10000 is ten seconds.
     */
    static final long SCAN_PERIOD = 10000;

    /**
     * Handler on the main looper. Scan results are posted here so addDevice changes devices only
     * on the UI thread, and the delayed stop also runs here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Chargers found in this scan: cleared in onViewCreated, filled by addDevice and read by
     * finishScan, where its size (0, 1 or more) picks the outcome. While it is non-empty, onResume
     * starts no new scan.
     */
    private final List<ChargerDevice> devices = new ArrayList<>();
    /**
     * The same callback object goes to startLeScan and stopLeScan, since the adapter stops the
     * scan that was registered with that object.
     */
    private final BluetoothAdapter.LeScanCallback scanCallback = ScanCallbackImpl.create(this);
    /**
     * Pending delayed stop; non-null only from posting until the stop fires or stopScan removes
     * it.
     */
    private Runnable stopScanRunnable;
    /**
     * True from just before startLeScan until stopScan. handleLeScan drops results while it is
     * false, and onResume will not start a second scan while it is true.
     */
    private boolean scanning;
    /**
     * Set when the scan ended while the state was saved; the result is shown on the next resume.
     */
    private boolean finishPending;

    PairBluetoothScanPresenter(PairBluetoothScanView view) {
        super(view);
    }

    void onViewCreated() {
        // Results left from an earlier view are dropped so the next onResume scans again.
        devices.clear();
        finishPending = false;
    }

    void onStart() {
    }

    void onResume() {
        // A result held back while state was saved is shown first. Otherwise a scan starts only
        // when none is running and nothing was found, so coming back from the Bluetooth or
        // location settings screens starts it.
        if (finishPending) {
            finishScan(this);
        } else if (!scanning && devices.isEmpty()) {
            startScanIfReady();
        }
    }

    void onPause() {
    }

    void onStop() {
    }

    void onDestroy() {
        // Removes the pending stop and the scan callback so neither acts after the presenter is
        // gone.
        stopScan();
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a refused Bluetooth request closes the screen. The location settings result is not
        // checked because the next onResume runs startScanIfReady and checks location again.
        if (requestCode == REQUEST_ENABLE_BLUETOOTH && resultCode != Activity.RESULT_OK) {
            // Bluetooth stays off: nothing can be scanned.
            closeView();
        }
        // Otherwise the scan starts on the following resume.
    }

    void onCancelClicked() {
        // Stopping first keeps a late result or the delayed stop from acting on a closed view.
        stopScan();
        closeView();
    }

    /**
     * Checks in order: activity and adapter exist (otherwise it returns without any message),
     * Bluetooth is on (else it asks to enable it), location is on (else a popup), and only then
     * scans. Each request leaves the scan to a later onResume.
     */
    private void startScanIfReady() {
        Activity activity = getActivity();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (activity == null || adapter == null) {
            return;
        }
        if (!adapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
        } else if (!isLocationEnabled(activity)) {
            // The positive answer opens location settings. It reads the activity again because the
            // popup may be answered after the screen has gone; the other action closes the screen.
            getView().showNoLocationsPopup(new ActionHandler() {
                @Override
                public void onPositive() {
                    Activity current = getActivity();
                    if (current != null) {
                        current.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
                    }
                }

                @Override
                public void onAction() {
                    closeView();
                }
            });
        } else {
            // Set before startLeScan so handleLeScan accepts results from the first one.
            scanning = true;
            adapter.startLeScan(scanCallback);
            stopScanRunnable = StopScanRunnable.create(this, adapter.getBluetoothLeScanner());
            // With SCAN_PERIOD at 10000, the scan ends ten seconds from here unless stopScan
            // removes this first.
            handler.postDelayed(stopScanRunnable, SCAN_PERIOD);
        }
    }

    /**
     * From Android 6.0 a BLE scan finds nothing while location services are off.
     */
    private static boolean isLocationEnabled(Context context) {
        // Before API 23 the location check is skipped and the scan proceeds.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as enabled; otherwise either the GPS or the network
        // provider being on is enough.
        return locationManager == null || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Both steps are guarded, so calling it again is harmless. That lets cancel, onDestroy and the
     * timed stop run it in any order.
     */
    private void stopScan() {
        if (stopScanRunnable != null) {
            handler.removeCallbacks(stopScanRunnable);
            stopScanRunnable = null;
        }
        if (scanning) {
            scanning = false;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                adapter.stopLeScan(scanCallback);
            }
        }
    }

    // A scanned device in pairing mode that is not in the list yet is added on the UI thread.
    static void handleLeScan(PairBluetoothScanPresenter presenter, BluetoothDevice device, int rssi, byte[] scanRecord) {
        // A result is kept only while scanning, only for names that
        // BluetoothHelper.matchesPairedName accepts, and only for addresses not yet in devices.
        // addDevice checks again on the UI thread, because several results for one device can be
        // posted before the first is added.
        if (presenter.scanning && BluetoothHelper.matchesPairedName(device)
                && Stream.of(presenter.devices).filter(DeviceFilter.create(device)).count() == 0) {
            ChargerDevice charger = new ChargerDevice();
            charger.setAddress(device.getAddress());
            charger.setName(device.getName());
            presenter.handler.post(AddDeviceRunnable.create(presenter, charger));
        }
    }

    static void addDevice(PairBluetoothScanPresenter presenter, ChargerDevice device) {
        // Duplicates, as List.contains judges them, are dropped here, where devices is changed.
        if (!presenter.devices.contains(device)) {
            presenter.devices.add(device);
        }
    }

    static boolean isSameDevice(BluetoothDevice device, ChargerDevice chargerDevice) {
        // Matches by address alone; names are not compared.
        return device.getAddress().equals(chargerDevice.getAddress());
    }

    // The scan period is over: the images part, and the result is shown once they are gone.
    static void stopLeScan(PairBluetoothScanPresenter presenter, BluetoothLeScanner scanner) {
        // The runnable has already fired, so its reference is cleared and stopScan only stops the
        // adapter scan.
        presenter.stopScanRunnable = null;
        presenter.stopScan();
        // With no view or activity the screen is gone, so no animation or result follows.
        if (presenter.getView() != null && presenter.getActivity() != null) {
            presenter.getView().animateImagesOut(ScanFinishRunnable.create(presenter));
        }
    }

    /**
     * Picks the outcome by devices.size(): 0 shows the none-found popup, 2 or more the
     * several-found popup, and exactly 1 pairs that charger. It returns without effect when the
     * view or activity is gone.
     */
    static void finishScan(final PairBluetoothScanPresenter presenter) {
        PairBluetoothScanView view = presenter.getView();
        if (view == null || presenter.getActivity() == null) {
            return;
        }
        // No popup or transaction may be committed after the state is saved.
        if (view.isInstanceStateSaved()) {
            presenter.finishPending = true;
            return;
        }
        // Cleared here so a later resume does not show the result a second time.
        presenter.finishPending = false;
        // Both result popups share this handler, which reads presenter.getView() again when acted
        // on, dismisses the popups and then closes the screen.
        ActionHandler closeHandler = new ActionHandler() {
            @Override
            public void onAction() {
                presenter.getView().dismissPopups();
                presenter.closeView();
            }
        };
        if (presenter.devices.isEmpty()) {
            view.showNoBleFoundPopup(closeHandler);
        } else if (presenter.devices.size() > 1) {
            view.showMultipleBleFoundPopup(closeHandler);
        } else {
            presenter.pairCharger(presenter.devices.get(0));
        }
    }

    /**
     * Stores the charger (with the serial number registered before, if any), bonds it and leaves
     * the pairing flow.
     */
    private void pairCharger(ChargerDevice charger) {
        // A serial number passed in from an earlier step is copied onto the charger before it is
        // stored; without one the charger is stored without a serial.
        Bundle arguments = getView().getArguments();
        if (arguments != null && arguments.getString("CHARGER_DEVICE_SERIAL_NUMBER") != null) {
            charger.setDeviceSerialNumber(arguments.getString("CHARGER_DEVICE_SERIAL_NUMBER"));
        }
        DeviceManager.getInstance().addCharger(charger);
        DeviceManager.getInstance().startOrRefreshService();
        // Relies on a default adapter being present, which startScanIfReady already required
        // before scanning.
        BluetoothUtils.bondDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(charger.getAddress()));

        // The activity is taken before the back stack is popped, since popBackStackImmediate can
        // remove this screen's fragment.
        Activity activity = getActivity();
        FragmentManager fragmentManager = getFragmentManager();
        // The flow started at the pairing entry screen, or at the Bluetooth intro.
        if (!fragmentManager.popBackStackImmediate("PAIR_IQOS", FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
            // This pop is queued rather than run at once, and removes entries up to and including
            // the intro screen's entry.
            fragmentManager.popBackStack("PAIR_BLUETOOTH_HOME", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).updateContent();
        }
    }
}
