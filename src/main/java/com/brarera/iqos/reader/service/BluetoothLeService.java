/*
 * Runs as a started Android service that owns one GattConnection per stored Bluetooth LE charger,
 * keyed by address. Each start command calls refreshConnections, which creates and connects new
 * connections, asks existing ones to reconnect when needed and stops those whose charger is no
 * longer stored. The running instance sits in a static field between onCreate and onDestroy, so
 * receivers such as BondBroadcastReceiver can reach it. Config, state and preferences are static
 * and outlive any one instance. The connections map is guarded by synchronizing on itself, and
 * loops run over copies of it.
 */
package com.brarera.iqos.reader.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps one GattConnection per stored Bluetooth LE charger and holds the GATT layout of the charger.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothLeService extends Service {

    public static final UUID SCP_CONTROL_POINT_UUID = UUID.fromString("e3c1a001-6f2b-4d8e-9a57-3b0c5d7e2f10");
    public static final UUID DEVICE_STATUS_UUID = UUID.fromString("e3c1a002-6f2b-4d8e-9a57-3b0c5d7e2f10");
    public static final UUID HOLDER_STATUS_UUID = UUID.fromString("e3c1a003-6f2b-4d8e-9a57-3b0c5d7e2f10");
    public static final UUID FIRST_EXCLUDED_READ_UUID = UUID.fromString("e3c1a004-6f2b-4d8e-9a57-3b0c5d7e2f10");
    public static final UUID SECOND_EXCLUDED_READ_UUID = UUID.fromString("e3c1a005-6f2b-4d8e-9a57-3b0c5d7e2f10");
    public static final UUID SECONDARY_SERIAL_NUMBER_UUID = UUID.fromString("e3c1a006-6f2b-4d8e-9a57-3b0c5d7e2f10");
    // Device Information service characteristics (Bluetooth SIG assigned numbers)
    public static final UUID PRIMARY_SERIAL_NUMBER_UUID = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    public static final UUID SOFTWARE_REVISION_UUID = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
    public static final UUID CONTROL_SERVICE_UUID = UUID.fromString("e3c1b000-6f2b-4d8e-9a57-3b0c5d7e2f10");
    public static final UUID CONTROL_POINT_UUID = UUID.fromString("e3c1b001-6f2b-4d8e-9a57-3b0c5d7e2f10");
    public static final UUID RSSI_UUID = UUID.fromString("e3c1b002-6f2b-4d8e-9a57-3b0c5d7e2f10");
    public static final UUID NOTIFY_UUID = UUID.fromString("e3c1b003-6f2b-4d8e-9a57-3b0c5d7e2f10");

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while the service is
     * not running.
     */
    private static BluetoothLeService instance;
    /**
     * Static, so these settings survive the service being destroyed and created again.
     */
    private static final ReaderConfig config = new ReaderConfig();
    private static final State state = new State();
    private static final Preferences preferences = new Preferences();

    /**
     * Connections by charger address.
     */
    private final Map<String, GattConnection> connections = new HashMap<>();

    public static BluetoothLeService getInstance() {
        return instance;
    }

    public static void start(Context context) {
        context.startService(new Intent(context, BluetoothLeService.class));
    }

    public static ReaderConfig getConfig() {
        return config;
    }

    public static State getState() {
        return state;
    }

    public static Preferences getPreferences() {
        return preferences;
    }

    public static int getConnectedDeviceCount() {
        // Reads the field once into a local, so onDestroy clearing it during the loop has no
        // effect on this call. With no running service the count is 0.
        BluetoothLeService service = instance;
        int count = 0;
        if (service != null) {
            for (GattConnection connection : service.getConnections()) {
                if (isConnected(connection)) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DeviceManager.getInstance().setContext(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service after it is killed, and each start
        // rebuilds connections from the stored chargers.
        refreshConnections();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Closes every connection over a copy and then empties the map, so a later start begins
        // with no connections.
        for (GattConnection connection : getConnections()) {
            connection.close();
        }
        synchronized (connections) {
            connections.clear();
        }
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is used only through start and the
        // static getters.
        return null;
    }

    /**
     * Connects every stored BLE charger that has no connection yet, retries the ones that
     * dropped, and stops connections of chargers no longer stored.
     */
    public void refreshConnections() {
        Set<String> stored = new HashSet<>();
        for (ChargerDevice charger : DeviceManager.getInstance().getChargers()) {
            String address = charger.getAddress();
            // A charger that is not BLE or has no address is neither connected nor added to
            // stored. Any existing connection for it is stopped by the second loop.
            if (!charger.isBle() || address == null) {
                continue;
            }
            stored.add(address);
            GattConnection connection;
            boolean created = false;
            // Lookup and insertion share one lock, so two refreshes running at once cannot create
            // two connections for one address. connect runs only after the lock is released.
            synchronized (connections) {
                connection = connections.get(address);
                if (connection == null) {
                    connection = new GattConnection(this, charger, Looper.getMainLooper());
                    connections.put(address, connection);
                    created = true;
                }
            }
            if (created) {
                connection.connect(address);
            } else {
                connection.reconnectIfRequired();
            }
        }
        // Example: with chargers A and B stored and connections A and C in the map, A is asked to
        // reconnect if required, B is created and connected, and C is stopped. Stopped connections
        // stay in the map here, and removeConnection is what takes them out.
        for (GattConnection connection : getConnections()) {
            if (!stored.contains(connection.getDevice().getAddress())) {
                connection.disconnectAndStop();
            }
        }
    }

    public boolean isConnected(ChargerDevice device) {
        return isConnected(getConnection(device));
    }

    private static boolean isConnected(GattConnection connection) {
        // Only connection states 2 through 4 inclusive count as connected. A missing connection
        // does not count.
        return connection != null && connection.getConnectionState() >= 2 && connection.getConnectionState() <= 4;
    }

    public GattConnection getConnection(ChargerDevice device) {
        synchronized (connections) {
            // A null device gives null instead of a lookup.
            return device == null ? null : connections.get(device.getAddress());
        }
    }

    public void removeConnection(ChargerDevice device) {
        synchronized (connections) {
            // The device must not be null. The connection is only dropped from the map, not
            // closed.
            connections.remove(device.getAddress());
        }
    }

    /**
     * Stops the periodic read cycles, so no full read runs between the firmware update steps; a
     * cycle is scheduled again when a connection's queue next drains.
     */
    public void prepareForFirmwareUpdate() {
        for (GattConnection connection : getConnections()) {
            connection.stopReadCycle();
        }
    }

    private List<GattConnection> getConnections() {
        synchronized (connections) {
            // Copies the values under the lock, so callers can call into connections without
            // holding it, and changes to the map cannot break their iteration.
            return new ArrayList<>(connections.values());
        }
    }

    /**
     * Which kinds of device data are read and stored.
     */
    public static class State {
        /**
         * All flags are on by default and are changed by writing the fields directly.
         */
        public boolean holderUsageEnabled = true;
        public boolean errorReportingEnabled = true;
        public boolean lifeDataEnabled = true;
    }

    /**
     * Holder notification timing in milliseconds; zero disables a timeout.
     */
    public static class Preferences {
        /**
         * 30 * 60 * 1000 is 1,800,000 ms, thirty minutes, for both timeouts. There are no setters,
         * so these defaults hold.
         */
        private long chargingTimeout = 30 * 60 * 1000;
        private long ejectedTimeout = 30 * 60 * 1000;
        private boolean chargedNotificationEnabled = true;

        public long getChargingTimeout() {
            return chargingTimeout;
        }

        public long getEjectedTimeout() {
            return ejectedTimeout;
        }

        public boolean isChargedNotificationEnabled() {
            return chargedNotificationEnabled;
        }
    }
}
