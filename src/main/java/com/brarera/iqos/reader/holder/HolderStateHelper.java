/*
 * Tracks the holder state of each charger and turns state changes into timed events and listener
 * calls. A static map holds one instance per ChargerDevice, and each instance has its own handler
 * thread that runs the charging-timeout, ejected-timeout and charged-check tasks. Those tasks read
 * and write this class's package-private fields. State enters through onHolderStatus or setState;
 * both record the previous state and call onStateChanged to schedule or cancel tasks and notify
 * the listeners registered for the device.
 */
package com.brarera.iqos.reader.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.util.Log;

import com.annimon.stream.Stream;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HolderStateHelper {

    static final String TAG = HolderStateHelper.class.getSimpleName();
    public static final String ACTION_CHARGING_TIMEOUT =
            "ACTION_HOLDER_CHARGING_TIMEOUT";
    public static final String ACTION_EJECTED_TIMEOUT =
            "ACTION_HOLDER_EJECTED_TIMEOUT";
    public static final String ACTION_CHARGED =
            "ACTION_HOLDER_CHARGED";
    public static final String EXTRA_CHARGER_DEVICE = "EXTRA_CHARGER_DEVICE";

    /**
     * True while a charging timeout is pending. It is cleared by cancelChargingTimeout and by the
     * timeout task itself, and it is checked when the holder becomes EJECTED.
     */
    boolean chargingTimeoutScheduled;

    /**
     * Keyed by device, so lookups rely on ChargerDevice equality and hashing. It is used from the
     * synchronized static methods, which share the class lock.
     */
    private static final Map<ChargerDevice, HolderStateHelper> instances = new HashMap<>();
    /**
     * All operations on `listeners` are synchronized!
     */
    private static final Map<ChargerDevice, List<StateListener>> listeners = new HashMap<>();

    /**
     * Counts CHARGING reports through onHolderStatus since ChargedCheckTask last reset it;
     * setState does not add to it.
     */
    int chargingCount = 0;

    private final Handler handler;
    private final Runnable chargingTimeoutRunnable = ChargingTimeoutTask.create(this);
    private final Runnable ejectedTimeoutRunnable = EjectedTimeoutTask.create(this);
    private final Runnable readyTimeoutRunnable = ChargedCheckTask.create(this);

    ChargerDevice device;
    private Context context;
    HolderState state;
    HolderState previousState;

    private HolderStateHelper() {
        HandlerThread handlerThread = new HandlerThread("holderStateHelperThread");
        if (!handlerThread.isAlive()) {
            handlerThread.start();
        }
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * The first call for a device creates the instance and keeps that call's application context.
     * Later calls reuse the instance whatever context they pass.
     */
    public static synchronized HolderStateHelper getInstance(ChargerDevice device, Context context) {
        HolderStateHelper instance = instances.get(device);
        if (instance == null) {
            instance = new HolderStateHelper();
            instance.device = device;
            instance.context = context.getApplicationContext();
            instances.put(device, instance);
        }
        return instance;
    }

    void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        // Receivers learn which charger the event belongs to from this extra;
        // LocalBroadcastManager delivers it within the app only.
        intent.putExtra(EXTRA_CHARGER_DEVICE, device);
        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void onHolderStatus(HolderStatus holderStatus) {
        HolderState prevState = state;
        HolderState newState = HolderState.fromStatus(holderStatus);
        // Counted before the change check, so repeated CHARGING reports still raise the count.
        if (newState == HolderState.CHARGING) {
            chargingCount++;
        }
        // Changing status needed
        if (prevState == null || prevState != newState) {
            previousState = prevState;
            state = newState;
            onStateChanged();
        }
    }

    private void onStateChanged() {
        // Any pending charged check is dropped on every change, so it runs only if the holder
        // stays READY for the full 2000 ms.
        handler.removeCallbacks(readyTimeoutRunnable);
        switch (state) {
            case EJECTED:
                // Second condition means that holder was *NOT only now placed in charging*
                if (previousState != HolderState.CHARGING && !chargingTimeoutScheduled) {
                    scheduleEjectedTimeout();
                }
                break;
            case CHARGING:
                cancelEjectedTimeout();
                // Each entry to CHARGING restarts the charging timeout from its full length.
                scheduleChargingTimeout();
                break;
            case READY:
                handler.postDelayed(readyTimeoutRunnable, 2000);
                break;
        }
        notifyListeners();
    }

    private void scheduleChargingTimeout() {
        long stateTimeout = BluetoothLeService.getPreferences().getChargingTimeout();
        // A value of zero or less disables the timeout and leaves chargingTimeoutScheduled
        // unchanged.
        if (stateTimeout > 0) {
            Log.d(TAG, "Setting holder charging timeout");
            // Removing first restarts the timer instead of queuing a second run.
            handler.removeCallbacks(chargingTimeoutRunnable);
            handler.postDelayed(chargingTimeoutRunnable, stateTimeout);
            chargingTimeoutScheduled = true;
        } else {
            Log.d(TAG, "Holder charging timeout is disabled");
        }
    }

    final void cancelChargingTimeout() {
        Log.d(TAG, "Cancelling holder charging timeout");
        handler.removeCallbacks(chargingTimeoutRunnable);
        chargingTimeoutScheduled = false;
    }

    private void scheduleEjectedTimeout() {
        long timeout = BluetoothLeService.getPreferences().getEjectedTimeout();
        if (timeout > 0) {
            Log.d(TAG, "Setting holder ejected timeout");
            handler.removeCallbacks(ejectedTimeoutRunnable);
            handler.postDelayed(ejectedTimeoutRunnable, timeout);
        } else {
            Log.d(TAG, "Holder ejected timeout is disabled");
        }
    }

    final void cancelEjectedTimeout() {
        Log.d(TAG, "Cancelling holder ejected timeout");
        handler.removeCallbacks(ejectedTimeoutRunnable);
    }

    /**
     * Unlike onHolderStatus, this does not add to chargingCount, and setting the current state
     * again does nothing.
     */
    public void setState(@NonNull HolderState newState) {
        if (state != newState) {
            previousState = state;
            state = newState;
            onStateChanged();
        }
    }

    public static synchronized void release(ChargerDevice device) {
        HolderStateHelper instance = instances.get(device);
        if (instance != null) {
            instances.remove(device);
            // Quitting the looper drops pending timeout and check tasks. Listeners registered for
            // the device are kept.
            instance.handler.getLooper().quit();
        }
    }

    /**
     * False for a null device or a device with no instance.
     */
    public static synchronized boolean isChargingOrReady(ChargerDevice device) {
        if (device != null) {
            HolderStateHelper instance = instances.get(device);
            return instance != null && (
                    instance.state == HolderState.CHARGING ||
                            instance.state == HolderState.READY
            );
        }
        return false;
    }

    public static synchronized boolean isCharging(ChargerDevice device) {
        if (device != null) {
            HolderStateHelper instance = instances.get(device);
            return instance != null && instance.state == HolderState.CHARGING;
        }
        return false;
    }

    public HolderState getState() {
        return state;
    }

    private void notifyListeners() {
        // Listeners run on the thread that reported the state, while this lock is held.
        synchronized (listeners) {
            List<StateListener> stateListeners = listeners.get(device);
            if (stateListeners != null) {
                Stream.of(stateListeners)
                        .forEach(StateDispatcher.create(this));
            }
        }
    }

    /**
     * Adding the same listener twice means it is called twice.
     */
    public static void addListener(ChargerDevice device, StateListener listener) {
        synchronized (listeners) {
            List<StateListener> deviceListeners = listeners.get(device);
            if (deviceListeners == null) {
                deviceListeners = new ArrayList<>();
                listeners.put(device, deviceListeners);
            }
            deviceListeners.add(listener);
        }
    }

    /**
     * Removes one occurrence and drops the device entry once its list is empty.
     */
    public static void removeListener(ChargerDevice device, StateListener listener) {
        synchronized (listeners) {
            List<StateListener> deviceListeners = listeners.get(device);
            if (deviceListeners != null) {
                deviceListeners.remove(listener);
                if (deviceListeners.isEmpty()) {
                    listeners.remove(device);
                }
            }
        }
    }

    public interface StateListener {
        void onStateChanged(HolderState newState);
    }

}
