/*
 * Keeps the locally known charger and manual devices in step with the backend's registration list,
 * through one shared instance. start resets the delay and schedules a run. Each run calls
 * refreshStatuses, which fetches the list and hands it to syncDevices, while request errors
 * lengthen the delay and schedule another run. syncDevices removes devices the backend dropped or
 * marked Failed, requests a device status refresh when the list changed, and keeps polling only
 * while some device is still Registering. Failures are reported through analytics, a local
 * broadcast and a toast.
 */
package com.brarera.iqos.helpers.schedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarera.iqos.data.DeviceRegistrationData;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.brarera.iqos.helpers.webservices.requests.ConsumerProductsRequest;
import com.brarera.iqos.helpers.webservices.requests.DeviceStatusCallback;
import com.brarera.iqos.helpers.webservices.requests.DeviceStatusRequest;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.RegistrationEvent;
import com.brarera.iqos.main.analytics.events.AnalyticsEvent;
import com.brarera.iqos.main.analytics.errors.BackendError;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.iqos.reader.storage.device.WildcardMatcher;
import com.brarera.iqos.reader.storage.device.ManualDevice;
import com.brarera.iqos.reader.storage.records.ManualDeviceStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * This class schedules the product statuses synchronization, using a job service on Lollipop
 * and later and an ExecutorService before. Devices identified by their Serial No or Code are
 * compared with the backend response: devices that are missing from it or whose registration
 * Failed are deleted, and a Registering status causes another attempt with a longer interval.
 */

public class DeviceRegistrationScheduler {


    @SuppressWarnings("WeakerAccess")
    public static final String  ACTION_REGISTRATION_FAIL ="ACTION_DEVICE_REGISTRATION_FAIL";
    @SuppressWarnings("WeakerAccess")
    public static final String  EXTRA_FAIL_MESSAGE = "FAIL_MESSAGE_KEY";
     /**
      * The application context from getInstance, so the long-lived singleton holds no activity.
      */
     final Context context;
    static final String TAG = DeviceRegistrationScheduler.class.getSimpleName();
    /**
     * Created by the first pre-Lollipop scheduleNext call and reused after that; it is never
     * created on Lollipop and later.
     */
    private ScheduledExecutorService executor;
    /**
     * Set from the start of a backend request until syncDevices finishes or scheduleNext runs;
     * while it is set, refreshStatuses and start skip new work. It is volatile because request
     * callbacks and executor threads can read it from different threads.
     */
    private volatile boolean updateInProgress = false;
    private static DeviceRegistrationScheduler instance;
    private static final Double DEFAULT_INTERVAL_SECONDS = 30.0;

    /**
     * Static and shared by every scheduling path: start resets it to 30 seconds and
     * increaseBackoff grows it up to 3600.
     */
    private static Double intervalSeconds = DEFAULT_INTERVAL_SECONDS;

    private DeviceRegistrationScheduler(Context appContext) {
        this.context = appContext;
    }

    public synchronized static DeviceRegistrationScheduler getInstance(@NonNull Context appContext) {
        // Only the first call's context is kept; later calls return the same instance whatever
        // context they pass.
        if (instance == null) instance = new DeviceRegistrationScheduler(appContext.getApplicationContext());
        return instance;
    }

    /**
     * Pre-Lollipop one-shot runnable that scheduleNext queues on the executor.
     */
    private class StatusRefreshTask implements Runnable {
        @Override
        public void run() {
            refreshStatuses();
        }
    }

    void refreshStatuses() {
        boolean isReady = AppPreferences.getInstance().isPinLoginReady();

        // When the PIN login is not ready or a request is already running, nothing is requested
        // and nothing is rescheduled from here.
        if (isReady && !updateInProgress) {
            Log.i(TAG, "Started UpdateConsumerProductsStatuses");
                // Set before the asynchronous request starts, so an overlapping call skips the
                // fetch.
                updateInProgress = true;
                ConsumerProductsRequest consumerProductsRequest = new ConsumerProductsRequest(new BaseWebServiceCallback() {
                    @Override
                    public void onSuccess(String response, int requestCode) {
                        super.onSuccess(response, requestCode);
                        // On success, syncDevices decides whether to reschedule and when to clear
                        // updateInProgress.
                        syncDevices(response);
                    }

                    @Override
                    public void onError(String errorMsg, int errorCode) {
                        super.onError(errorMsg, errorCode);
                        // Errors and failures both lengthen the delay before the retry, and
                        // scheduleNext also clears updateInProgress.
                        increaseBackoff();
                        scheduleNext();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        super.onFailure(exception);
                        increaseBackoff();
                        scheduleNext();

                    }
                }, context);
                consumerProductsRequest.execute();
        }

    }

    private void syncDevices(String response) {
        // Response is a list of device registration entries
        Type listTypeToken = new TypeToken<ArrayList<DeviceRegistrationData>>() {
        }.getType();

        // Gson maps the JSON array onto a list of DeviceRegistrationData entries using the token's
        // generic type.
        List<DeviceRegistrationData> responses = new Gson().fromJson(response, listTypeToken);
        // Compare response to existing devices

        List<Device> devices = DeviceManager.getInstance().getChargerAndManualDevices();

        // Refresh device statuses only if a registered or removed device was found
        boolean[] notifyOfRegisteredKitFound = new boolean[]{false};
        // One-element arrays let the lambdas below set these flags, because captured locals must
        // be effectively final.
        boolean[] notifyOfRegisteringKitFound = new boolean[]{false};

        Stream
            .of(devices).forEach(device -> {
                // Use the code if available, otherwise the serial number
                String token = (device.getCodeIdentify() == null) ?
                        device.getDeviceSerialNumber() : device.getCodeIdentify();

                // Flag used to signal that Device that no longer exists in master DB needs deleted
                boolean[] deviceNotFound = {true}; // Local var for the Device in current enumeration step
                // Only the first matching entry is used. The serial is compared through
                // WildcardMatcher.matches and the code is compared case-insensitively.
                Stream
                    .of(responses)
                    .filter(data -> WildcardMatcher.matches(token, data.getSerialNumber())
                            || token.equalsIgnoreCase(data.getCodeIdentify()))
                    .findFirst()
                    .ifPresent(response1 -> {
                        // Any match, whatever its status, means the device still exists on the
                        // backend.
                        deviceNotFound[0] = false;
                        if (Device.PairingStatus.FAILED.getStatusName()
                                .equalsIgnoreCase(response1.getStatus())) {
                            // Remove the device in Failed state and report the error
                            if(device instanceof ChargerDevice) {
                                Log.i(TAG, "Delete fail ChargerDevice: " + device.getDeviceSerialNumber());
                                // The device is removed first, then the backend's error is
                                // reported.
                                DeviceManager.getInstance().unpairCharger((ChargerDevice) device);
                            }else if (device instanceof ManualDevice) {
                                Log.i(TAG, "Delete fail ManualDevice: " + device.getCodeIdentify());
                                ManualDeviceStore.getInstance().deleteManualDevice((ManualDevice) device);
                                DeviceManager.getInstance().notifyDeviceUpdate();

                            }
                            // This runs for each Failed match, so several failed devices each
                            // produce their own broadcast and toast.
                            onRegistrationError(response1);
                        } else if (Device.PairingStatus.REGISTERED.getStatusName()
                                .equalsIgnoreCase(response1.getStatus())) {
                            // Use just one signal for a successful registration
                            // regardless of device source
                            notifyOfRegisteredKitFound[0] = true;
                        } else if (Device.PairingStatus.REGISTERING.getStatusName()
                                    .equalsIgnoreCase(response1.getStatus())) {
                            // Only this status keeps polling going after the loop.
                            notifyOfRegisteringKitFound[0] = true;
                        }
                    });

                if (deviceNotFound[0]) {
                    // Flag that the list has been changed
                    notifyOfRegisteredKitFound[0] = true;
                    if (device instanceof ManualDevice) {
                        Log.i(TAG, "Delete Kit in ManualDevice:" + device.getCodeIdentify());
                        // delete the device
                        if(ManualDeviceStore.getInstance().deleteManualDevice((ManualDevice)device)){
                                // The analytics event is logged only when the store reports that
                                // the deletion succeeded.
                                AnalyticsTracker.getInstance().logEvent(new RegistrationEvent(RegistrationEvent.Type.REGISTERED));
                        }
                        DeviceManager.getInstance().notifyDeviceUpdate();
                    }
                }

                // A missing charger is reported with a fixed message key and then unpaired; the
                // flag set above also triggers a status refresh.
                if (deviceNotFound[0] && device instanceof ChargerDevice) {
                     Log.e(TAG,"Device was removed from master DB");
                     notifyRegistrationFailure("DEVICE_REMOVED_FROM_MASTER_DB");
                     DeviceManager.getInstance().unpairCharger((ChargerDevice) device);
                }
            });

        // True after any Registered match or any device missing from the response.
        if (notifyOfRegisteredKitFound[0]) {
            // Get an up-to-date view
            DeviceStatusRequest deviceStatusRequest = new DeviceStatusRequest(new DeviceStatusCallback(), context);
            deviceStatusRequest.execute();
        }
        // Wait until the Registering state changes

        if (notifyOfRegisteringKitFound[0]) {
            // increase scheduling interval and try again
            increaseBackoff();
            // Example: starting from 30 seconds, successive Registering results wait 120, 480,
            // 1920 and then 3600 seconds.
            scheduleNext();
        } else {
            // no need to reschedule
            updateInProgress = false;
        }
    }

    public void onRegistrationError(DeviceRegistrationData responseData) {
            // A null error message is logged as a denied registration and broadcast with a null
            // extra.
            notifyRegistrationFailure(responseData.getErrorMessage());
        }

    /**
     * Steps run in order: analytics event, error-specific event, translation, local broadcast,
     * toast.
     */
    final void notifyRegistrationFailure(final String message) {

        AnalyticsTracker.getInstance().logEvent(new RegistrationEvent(RegistrationEvent.Type.REGISTRATION_ERROR));
        Intent failIntent = new Intent(ACTION_REGISTRATION_FAIL);

        logErrorReason(message);

        String errorMessage = message;
        if (message != null) {
            // Attempt to translate backend message to localized message
            String localizedString = ConfigurationManager.getInstance().translate(message);
            // Falls back to the raw backend message when the configuration has no translation for
            // it.
            if (localizedString != null) errorMessage = localizedString;
        }
        failIntent.putExtra(EXTRA_FAIL_MESSAGE,
                errorMessage);
        // Only receivers registered with LocalBroadcastManager in this process get the intent.
        LocalBroadcastManager.getInstance(context).sendBroadcast(failIntent);

        final String toastMessage = errorMessage;
        // The toast is posted to the main looper because this method can be reached off the main
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show());
    }

    private void logErrorReason(String error) {

        // Null and unrecognised codes both count as denied; for example, "DEVICE_ALREADY_OWNED"
        // maps to the already-registered-for-another-user error.
        if (error == null) logRegistrationDenied();
        else {
            switch (error) {
                case "DEVICE_ALREADY_REGISTERED":
                    AnalyticsTracker.getInstance().logEvent(new AnalyticsEvent(BackendError.DEVICE_ALREADY_REGISTERED));
                    break;
                case "DEVICE_ALREADY_OWNED":
                    AnalyticsTracker.getInstance().logEvent(new AnalyticsEvent(BackendError.DEVICE_ALREADY_REGISTERED_FOR_ANOTHER_USER));
                    break;
                default:
                    logRegistrationDenied();
                    break;
            }
        }
    }

    private void logRegistrationDenied() {
        AnalyticsTracker.getInstance().logEvent(new AnalyticsEvent(BackendError.DEVICE_REGISTRATION_DENIED));
    }

    public void start() {
        // The delay is reset even while a request is running, so the next scheduling after it uses
        // 30 seconds.
        resetBackoff();

        if (!updateInProgress) {
            // If update is in progress, there is no need to schedule another one
          scheduleNext();
        }
    }
    private void resetBackoff() {
        intervalSeconds = DEFAULT_INTERVAL_SECONDS;
    }
    private void increaseBackoff() {
        // Example: 30, 120, 480, 1920, then 7680, which is capped to 3600.
        intervalSeconds *= 4;
        // Limit backoff to 1 hr
        if (intervalSeconds > 3600L) intervalSeconds = 3600.0;
    }

    private void scheduleNext() {
        // Cleared before the delay so that the queued run passes the updateInProgress check in
        // refreshStatuses.
        updateInProgress = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The job service receives the delay in milliseconds; longValue drops any fraction of
            // a second.
            UpdateConsumerProductsStatusesJobService.schedule(context, intervalSeconds.longValue()*1000);
        } else {
            // pre-Lollipop implementation
            StatusRefreshTask task = new StatusRefreshTask();
            if (executor == null) executor = Executors.newSingleThreadScheduledExecutor();
            // Each call queues a new one-shot task, and the single thread runs queued tasks one at
            // a time.
            executor.schedule(task, intervalSeconds.longValue(), TimeUnit.SECONDS);
        }
    }
}
