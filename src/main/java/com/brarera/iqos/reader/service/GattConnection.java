/*
 * Keeps one Bluetooth LE GATT link to a single charger: it connects, discovers services, checks
 * bonding, then runs a read cycle through an ScpRequestQueue whose next request is fetched after
 * every GATT callback and sent by sendCommand. The integer connectionState moves through 0
 * (disconnected), 2 (connected), 3 (working through requests), 4 (queue idle) and 5 (disconnect
 * sent), and setConnectionState turns crossings of these values into broadcasts, connected-time
 * records, location updates and calls to static per-device listeners. Public command methods add
 * an SCP request to the queue and start it only when it was idle, because a busy queue pulls its
 * next request from the callbacks on its own. Timers run on a Handler bound to the given Looper:
 * per-request timeouts, the repeating read cycle and delayed close. AlarmManager alarms with a
 * reconnect action are sent to ConnectEventBroadcastReceiver.
 */
package com.brarera.iqos.reader.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.annimon.stream.Objects;
import com.annimon.stream.Stream;
import com.brarera.iqos.reader.session.ReaderState;
import com.brarera.iqos.reader.device.BluetoothUtils;
import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.device.ChargerValueUtils;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.device.event.GattEventListener;
import com.brarera.iqos.reader.session.ReaderController;
import com.brarera.iqos.reader.holder.HolderState;
import com.brarera.iqos.reader.holder.HolderStateHelper;
import com.brarera.iqos.reader.holder.HolderStatus;
import com.brarera.iqos.reader.protocol.framing.GattFragment;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.charger.message.ChargerBatteryInfoResponse;
import com.brarera.iqos.reader.charger.message.ChargerCleanWriteMessage;
import com.brarera.iqos.reader.charger.message.ChargerConversionFactorMessage;
import com.brarera.iqos.reader.charger.message.ChargerDoorMessage;
import com.brarera.iqos.reader.charger.message.ChargerLifeDataMessage;
import com.brarera.iqos.reader.charger.message.DeviceAlarmProfileMessage;
import com.brarera.iqos.reader.charger.message.HolderChargedVibrationProfileMessage;
import com.brarera.iqos.reader.protocol.response.haptic.ChargerHapticProfileResponse;
import com.brarera.iqos.reader.command.ExtendedHapticProfileCommand;
import com.brarera.iqos.reader.command.HapticProfileCommand;
import com.brarera.iqos.reader.command.HolderBatteryStatusCommand;
import com.brarera.iqos.reader.command.HolderConversionFactorCommand;
import com.brarera.iqos.reader.command.HolderLifeDataCommand;
import com.brarera.iqos.reader.command.HolderStatusCommand;
import com.brarera.iqos.reader.command.HolderUsageCommand;
import com.brarera.iqos.reader.command.InstantOnHapticFeedbackCommand;
import com.brarera.iqos.reader.message.time.ErrorLogCommandResponse;
import com.brarera.iqos.reader.message.time.MasterCommunicationResponse;
import com.brarera.iqos.reader.message.time.SerialNumberResponse;
import com.brarera.iqos.reader.message.time.SoftwareIdentificationResponse;
import com.brarera.iqos.reader.message.time.WriteDeviceAuthenticationResponse;
import com.brarera.iqos.reader.message.time.WriteEndProgrammingResponse;
import com.brarera.iqos.reader.message.time.WriteProgramBlockResponse;
import com.brarera.iqos.reader.message.time.WriteResetResponse;
import com.brarera.iqos.reader.message.time.WriteStartProgrammingResponse;
import com.brarera.iqos.reader.message.time.option.TimeOption;
import com.brarera.iqos.reader.devicestatus.DeviceStatus;
import com.brarera.iqos.reader.storage.SyncFlags;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.iqos.reader.storage.device.HolderDevice;
import com.brarera.iqos.reader.storage.records.ChargerDeviceRepository;
import com.brarera.iqos.reader.storage.records.ErrorManager;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Each instance holds at most one BluetoothGatt for its device. Its fields are touched both from
 * GATT callbacks, which Android delivers on a binder thread, and from runnables on the handler's
 * looper. Only some methods are synchronized, so keep new shared state changes inside them or on
 * the handler.
 */
@TargetApi(18)
public class GattConnection {
    /**
     * Listeners are kept per charger across all instances, so a listener added before a connection
     * exists still hears its changes. Every access locks the map itself, and keys depend on
     * ChargerDevice's equals and hashCode.
     */
    private static final Map<ChargerDevice, List<ConnectionStateListener>> connectionListeners = new HashMap<>();
    final BluetoothLeService service;
    final Handler handler;
    final ChargerDevice device;
    /**
     * Volatile because callback threads and the handler thread both read it; sendCommand,
     * readAllRunnable and setConnectionState branch on its numeric ranges.
     */
    volatile int connectionState = 0;
    /**
     * Set to true just before the delayed control point write in scheduleSerialNumberRead.
     */
    boolean controlPointEnabled = false;
    /**
     * The three characteristic fields below are filled by findControlCharacteristics from the
     * control service. A characteristic missing in a later discovery leaves the earlier reference
     * in place, and one never found stays null.
     */
    BluetoothGattCharacteristic rssiCharacteristic;
    BluetoothGattCharacteristic controlPointCharacteristic;
    BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Replaced with a new queue at each startReading and null until the first read starts. The
     * public command methods check for null, but sendCommand uses it without a check, so it must
     * not be reached before reading has begun.
     */
    ScpRequestQueue commandQueue;
    /**
     * Whether the stack accepted the last characteristic write; onCharacteristicWrite continues
     * the success path only while this is true.
     */
    boolean writePending;
    String logTag;
    /**
     * The one timeout or retry kept for this link. Code removes the posted copy before replacing
     * it, so a late timeout does not fire twice.
     */
    Runnable retryRunnable;
    /**
     * Set by disconnectAndStop so that the next disconnect callback closes and unregisters the
     * connection; scheduleShortReconnect and that callback clear it.
     */
    boolean closeRequested;
    private LocationManager locationManager;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private String deviceAddress;
    BluetoothGatt bluetoothGatt;
    /**
     * Told the message type of every successful write that is not aimed at rssiCharacteristic.
     */
    ReaderState statusListener;
    /**
     * Becomes true once initBluetooth has both a manager and an adapter; connect calls
     * initBluetooth only while it is false.
     */
    private boolean bluetoothInitialized;
    /**
     * Last fully received DeviceStatus; once the queue goes idle after a full read, its errors may
     * be saved.
     */
    private DeviceStatus pendingInfo;
    /**
     * A single slot: a second runWhenReady call while the queue is busy replaces the first
     * runnable, which then never runs.
     */
    private Runnable pendingRunnable;
    /**
     * Saves every fix for the charger's address and stops updates from both providers once a fix
     * comes from GPS or is accurate to 50 m or better. For example, a network fix with accuracy 80
     * is saved and updates continue, while one with accuracy 40 ends them.
     */
    private LocationListener locationListener = new LocationListener() {
        @SuppressLint("MissingPermission")
        @Override
        public void onLocationChanged(Location location) {
            Log.i(logTag, "Last known GPS location is " + location + " accuracy is " + location.getAccuracy());
            DeviceManager.getInstance().saveLocation(device.getAddress(), location);
            if (location.getProvider().equals(LocationManager.GPS_PROVIDER) || location.getAccuracy() <= 50) {
                // One listener is registered for both providers, so this single call removes both
                // registrations.
                locationManager.removeUpdates(locationListener);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
    /**
     * Built once in readAndSubscribe and reused by startReading for each later cycle until the
     * next readAndSubscribe.
     */
    private CharacteristicReadPlan characteristicList;
    /**
     * Makes the end-of-cycle broadcast and the next-cycle timer happen once per cycle, even though
     * sendCommand may find the queue idle many times.
     */
    private boolean readCycleDone;
    /**
     * Posted by scheduleShortReconnect. disconnectAndStop sets closeRequested, so the disconnect
     * it causes leads to close and unregistration; with no adapter or gatt it closes at once.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(logTag, "disconnectAndStopRunnable");
            disconnectAndStop();
        }
    };
    /**
     * Set only when buildCharacteristicList picks FULL_READ, and nothing in this class sets it
     * back, so after one full read, charger errors may be saved on every idle.
     */
    private boolean fullRead = false;
    /**
     * Ensures bondDevice is called once until a discovery sees the device bonded. While it is set
     * and no close is pending, reconnectIfRequired runs service discovery again to check the bond.
     */
    boolean pairingRequested;
    /**
     * Built in the constructor so the same instance can be posted and later removed by
     * disableDeviceAlarm.
     */
    private Runnable serialNumberRunnable;
    /**
     * Fallback posted closeDelay after a disconnect is sent, so the link is closed and
     * unregistered even if no disconnect callback arrives; that callback removes it when it does
     * come.
     */
    private Runnable disconnectRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(logTag, "closeAndStopRunnable");
            closeAndStop();
        }
    };
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(logTag, "Stop connection runnable");
            disconnectAndStop();
        }
    };
    /**
     * Posted readCycleInterval after a cycle ends; startReading and stopReadCycle remove it so
     * only one future cycle is pending.
     */
    private Runnable readCycleRunnable = new Runnable() {
        @Override
        public void run() {
            startReading();
        }
    };
    /**
     * Reads only with a gatt and a state of 2 to 4, so it does nothing while disconnected (0) or
     * after a disconnect was sent (5). It is posted after a bonded discovery and by
     * performPartialRead and readAllCharacteristics.
     */
    Runnable readAllRunnable = new Runnable() {
        @Override
        public void run() {
            if (bluetoothGatt == null) {
                Log.e(logTag, "Can't read and subscribe: gatt is null");
            } else if (connectionState >= 2 && connectionState < 5) {
                Log.d(logTag, "readAndSubscribeRunnable");
                readAndSubscribe(bluetoothGatt);
            } else {
                Log.e(logTag, "Can't read and subscribe: connection state is:" + connectionState);
            }
        }
    };

    /**
     * Last value reported by onReadRemoteRssi; 0 until the first report.
     */
    int rssi = 0;

    /**
     * Every callback below ends by asking the queue for its next request, except a read with
     * status 132, which schedules a short reconnect instead, and the rssi and notify paths, which
     * report to gattEventListener.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Runs on every state change, including disconnects; the result arrives later in
            // onReadRemoteRssi.
            gatt.readRemoteRssi();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // The state is set before the broadcast, so receivers that query
                // getConnectionState already see 2. Discovery then runs on the bluetoothGatt
                // field, not the callback's gatt argument.
                setConnectionState(2);
                broadcastAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");

                Log.i(logTag, "Connected to GATT server.");
                // Attempts to discover services after successful connection.
                Log.i(logTag, "Attempting to start service discovery: "
                        + bluetoothGatt.discoverServices());

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Moving to 0 lets setConnectionState clear the connected time, notify listeners
                // and broadcast the change.
                setConnectionState(0);

                Log.i(logTag, "Disconnected from GATT server.");
                // Pending timeouts, read starts and the delayed close are dropped so nothing acts
                // on the dead link; stopReadCycle cancels the next cycle too.
                handler.removeCallbacks(retryRunnable);
                handler.removeCallbacks(readAllRunnable);
                handler.removeCallbacks(disconnectRunnable);
                stopReadCycle();
                broadcastAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
                HolderStateHelper.getInstance(device, service).setState(HolderState.EJECTED);
                // Success and status 133 get the regular reconnect alarm; any other status gets
                // the short reconnect, which also posts a delayed disconnect.
                if (status == BluetoothGatt.GATT_SUCCESS || status == 133) {
                    scheduleReconnect();
                } else {
                    Log.e(logTag, "Bad GATT status: 0x" + String.format("%02X ", status));
                    scheduleShortReconnect();
                }
                // scheduleShortReconnect clears closeRequested, so this close runs only after the
                // success or 133 branch above.
                if (closeRequested) {
                    closeRequested = false;
                    closeAndStop();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The reconnect alarm is cancelled only once discovery succeeds; a failed discovery
            // leaves it armed so a later reconnect is still attempted.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                cancelReconnectTimer();
                findControlCharacteristics(gatt);
                broadcastAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
                BluetoothDevice bluetoothDevice = gatt.getDevice();
                boolean bonded = bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED;
                if (bonded) {
                    Log.d(logTag, "Bonded and paired");
                    broadcastAction("com.example.bluetooth.le.ACTION_GATT_BONDED");
                    pairingRequested = false;
                    // Reading starts readStartDelay ms later, and readAllRunnable checks the state
                    // again when it runs.
                    handler.postDelayed(readAllRunnable, BluetoothLeService.getConfig().readStartDelay);
                } else {
                    Log.w(logTag, "Device is not paired");
                    // No read starts for an unbonded device. The bond request goes out once, and a
                    // later discovery must see BOND_BONDED before reading begins.
                    if (!pairingRequested) {
                        pairingRequested = true;
                        BluetoothUtils.bondDevice(bluetoothDevice);
                    }
                }
            } else {
                Log.w(logTag, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            Log.i(logTag, "onCharacteristicRead " + characteristic.getUuid() + ":" + ByteUtils.toHexString (characteristic.getValue()));
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The rssiCharacteristic value is read as an unsigned 32-bit integer from offset 0
                // and passed to gattEventListener; it does not go to handleCharacteristicRead or
                // the broadcast.
                if (characteristic.equals(rssiCharacteristic)) {
                    int value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0);
                    if (gattEventListener != null) {
                        gattEventListener.onValueRead(value);
                    }
                } else {
                    handleCharacteristicRead("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
                }
            } else {
                Log.e(logTag, "onCharacteristicRead Bad status: " + status);
                // Status 132 schedules a short reconnect and returns without asking the queue for
                // more, so the queue waits for the new connection.
                if (status == 132) {
                    scheduleShortReconnect();
                    return;
                } else if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                    // Toast must be shown from a looper thread, and GATT callbacks run on a binder
                    // thread, so it is posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(service, "Pairing is required", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            // Reached on success and on every failure except 132, so a failed read still moves the
            // queue on; the answered characteristic lets the queue choose what follows.
            sendCommand(commandQueue.nextRequest(characteristic, connectionState));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            Log.i(logTag, "onCharacteristicWrite "+characteristic.getUuid()+":"+ByteUtils.toHexString(characteristic.getValue()));
            // The pending timeout is replaced with one that asks the queue for the next request.
            // It is posted only by the branches below that wait, so the path that advances at once
            // leaves it unposted.
            handler.removeCallbacks(retryRunnable);
            retryRunnable = new Runnable() {
                @Override
                public void run() {
                    sendCommand(commandQueue.nextRequest(characteristic, connectionState));
                }
            };
            // A false writePending counts as a failure even when status is success.
            if (status == BluetoothGatt.GATT_SUCCESS && writePending) {
                // Writes to rssiCharacteristic are checked after 100 ms. If notifyCharacteristic's
                // cached first byte is -128 (0x80), rssiCharacteristic is read; otherwise the
                // listener hears the value is unavailable.
                if (characteristic.equals(rssiCharacteristic)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            byte[] value = notifyCharacteristic.getValue();
                            if (value != null && value[0] == -128) {
                                readCharacteristic(rssiCharacteristic);
                            } else if (gattEventListener != null) {
                                gattEventListener.onValueUnavailable();
                            }
                        }
                    }, 100);
                } else {
                    if (statusListener != null) {
                        // lastMessageType is static, holding whatever the most recent sendCommand
                        // WRITE on any connection decoded.
                        statusListener.onMessageWritten(lastMessageType);
                    }
                    // The first byte is a signed Java byte. A value starting 0x01 moves straight
                    // on, while one starting 0x00 or 0x80 (-128) waits commandTimeout for the
                    // next-request timer.
                    if (characteristic.getValue()[0] > 0) {
                        sendCommand(commandQueue.nextRequest(characteristic, connectionState));
                    } else {
                        handler.postDelayed(retryRunnable, getReaderConfig().commandTimeout);
                    }
                }
            } else {
                // A failed control point write schedules the same one-byte write again after 1000
                // ms, so it repeats about once a second until it succeeds.
                if (characteristic.equals(controlPointCharacteristic)) {
                    scheduleSerialNumberRead();
                } else {
                    Log.e(logTag, "onCharacteristicWrite bad status: " + status);
                    // The retry reads the characteristic's value when it runs, not when it was
                    // scheduled, so a value set in between is what gets sent.
                    if (characteristic.getValue()[0] > 0) {
                        // Repeat the failed write with the same value
                        retryRunnable = new Runnable() {
                            @Override
                            public void run() {
                                sendCommand(new GattCommand(characteristic, GattCommand.CommandType.WRITE, characteristic.getValue()));

                            }
                        };
                        handler.postDelayed(retryRunnable, getReaderConfig().writeRetryDelay);
                    } else {
                        // With a first byte of zero or below, the write is not repeated; the queue
                        // is asked for its next request after writeRetryDelay.
                        handler.postDelayed(retryRunnable, getReaderConfig().writeRetryDelay);
                    }
                }
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                                     final BluetoothGattDescriptor descriptor,
                                     int status) {
            Log.d(logTag, "onDescriptorRead");
            Log.d(logTag, "onDescriptorRead " + descriptor.getUuid().toString());
            // The status is ignored: the queue moves on with the descriptor's characteristic
            // either way.
            sendCommand(commandQueue.nextRequest(descriptor.getCharacteristic(), connectionState));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor,
                                      int status) {
            Log.d(logTag, "onDescriptorWrite");
            Log.d(logTag, "onDescriptorWrite " + descriptor.getUuid().toString());
            // Descriptor writes come from the NOTIFY and DISABLE_NOTIFICATIONS requests in
            // sendCommand; the status is ignored and the queue advances.
            sendCommand(commandQueue.nextRequest(descriptor.getCharacteristic(), connectionState));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            Log.i(logTag, "onCharacteristicChanged "+characteristic.getUuid()+":"+ByteUtils.toHexString(characteristic.getValue()));

            // Notifications on notifyCharacteristic are not broadcast. A first byte of 0 or
            // (byte)131 (-125) reports idle, 1 reports active, and any other value is ignored.
            if (characteristic.equals(notifyCharacteristic)) {
                if (characteristic.getValue()[0] == 0 || characteristic.getValue()[0] == (byte)131) {
                    if (gattEventListener != null) {
                        gattEventListener.onNotifyIdle();
                    }
                } else if (characteristic.getValue()[0] == 1) {
                    if (gattEventListener != null) {
                        gattEventListener.onNotifyActive();
                    }
                }
            } else {
                // Notifications on other characteristics are handled like reads and also advance
                // the queue.
                handleCharacteristicRead("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
                sendCommand(commandQueue.nextRequest(characteristic, connectionState));
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            // Stored for readRssi, which returns this cached value rather than waiting.
            GattConnection.this.rssi = rssi;
        }
    };
    /**
     * A HashSet, so adding the same callback twice keeps one entry; serialNumberRunnable calls
     * them all once and then empties the set.
     */
    Set<ReadCallback> readCallbacks = new HashSet<>();
    private GattEventListener gattEventListener;

    /**
     * Does not connect; connect or reconnectIfRequired starts the link. The address in logTag
     * tells apart the logs of several chargers.
     */
    GattConnection(BluetoothLeService service, ChargerDevice device, Looper looper) {
        this.service = service;
        this.device = device;
        this.handler = new Handler(looper);
        logTag = GattConnection.class.getSimpleName() + " " + device.getAddress();
        // The loop runs on the handler thread; callbacks added or removed from another thread
        // during it are not guarded.
        serialNumberRunnable = new Runnable() {
            @Override
            public void run() {
                for (ReadCallback callback : readCallbacks) {
                    callback.onComplete();
                }
                readCallbacks.clear();
            }
        };
    }

    private void unregisterAndClose() {
        // The connection is removed from the service before it is closed, so the service no longer
        // hands out this instance.
        service.removeConnection(device);
        close();
    }

    public void close() {
        Log.d(logTag, "onDestroy");
        // Exceptions from closeGatt are only printed, so the reset below always runs.
        try {
            closeGatt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (this) {
            // Going from 2, 3 or 4 to 0 here triggers the disconnect handling in
            // setConnectionState, the listener calls included.
            setConnectionState (0);
            // A null token removes every pending runnable and message on this handler: timeouts,
            // the read cycle, delayed close and posted writes.
            handler.removeCallbacksAndMessages(null);
            bluetoothGatt = null;
            bluetoothAdapter = null;
            bluetoothManager = null;
            closeCommandQueue();
        }
    }

    final void scheduleShortReconnect() {
        Log.w(logTag, "Reconnect in short delay");
        // The alarm is replaced with a shorter one and the delayed disconnect restarted, so
        // repeated calls keep a single pending pair.
        cancelReconnectAlarm();
        handler.removeCallbacks(reconnectRunnable);
        handler.removeCallbacks(disconnectRunnable);
        closeRequested = false;

        setReconnectAlarm(getReaderConfig().shortReconnectAlarmDelay);
        // The link is torn down shortReconnectDisconnectDelay ms later through disconnectAndStop,
        // which sets closeRequested again so the disconnect ends in close and unregistration.
        handler.postDelayed(reconnectRunnable, getReaderConfig().shortReconnectDisconnectDelay);
    }

    final void scheduleReconnect() {
        // Only the alarm is armed; an equal PendingIntent replaces any earlier one, so calling
        // this repeatedly pushes the reconnect later.
        setReconnectAlarm(getReaderConfig().reconnectAlarmDelay);

    }

    final void cancelReconnectTimer() {
        cancelReconnectAlarm();
    }

    private void setReconnectAlarm(long delay) {
        Log.d(logTag, "Setting reconnect alarm.");
        AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = buildReconnectIntent();
        // ELAPSED_REALTIME keeps counting through sleep but does not wake the device; with delay
        // 30000 the alarm is due 30 s from now and is delivered once the device is next awake.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + delay,
                pendingIntent
        );
    }

    private PendingIntent buildReconnectIntent() {
        // Intent equality covers the data URI but not the extras, so the address in the URI keeps
        // the alarms of different chargers from replacing each other.
        Intent intent = new Intent(service, ConnectEventBroadcastReceiver.class);
        intent.setAction("ACTION_RECONNECT_ALARM");
        intent.putExtra("EXTRA_ALARM_DEVICE_ADDRESS", device.getAddress());
        intent.setData(Uri.fromParts("reconnect", String.valueOf(device.getAddress()), null));
        // buildReconnectIntent creates an equal intent each time for this device (same action,
        // receiver class, device data and request code 0), so cancelReconnectAlarm matches the
        // alarm that setReconnectAlarm set. AlarmManager.set with an equal PendingIntent replaces
        // the earlier alarm, so only one reconnect alarm per device is pending at a time.
        return PendingIntent.getBroadcast(service, 0, intent, 0);
    }

    private void cancelReconnectAlarm() {
        Log.d(logTag, "Cancelling reconnect alarm.");
        AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = buildReconnectIntent();
        // Matches the alarm by the equal intent that buildReconnectIntent rebuilds.
        alarmManager.cancel(pendingIntent);
    }

    final ReaderConfig getReaderConfig() {
        // The config is fetched on every call, so a changed value applies from the next timer that
        // is set.
        return BluetoothLeService.getConfig();
    }

    void reconnectIfRequired() {
        Log.d(logTag, "Reconnect if required. Connection state: " + connectionState);
        // Acts only when disconnected, or when a bond was requested and no close is pending. A
        // state of 3 with no pairing request does nothing.
        if (connectionState == 0 || (pairingRequested && !closeRequested)) {
            String address = device.getAddress();
            if (address == null) {
                // With no address the connection cannot recover, so it is removed and closed.
                unregisterAndClose();
            } else if (connectionState == 0) {
                // The alarm is armed before connect, so a later retry is still due if connect
                // returns false or no callback ever arrives.
                scheduleReconnect();
                connect(address);
            } else if (bluetoothGatt != null) {
                // Still connected but waiting for a bond: discovery runs again, and its callback
                // checks the bond and starts reading once bonded.
                Log.i(logTag, "Attempting to start service discovery: " +
                        bluetoothGatt.discoverServices());
            }
        }
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     * @return Return true if the connection is initiated successfully. The connection result is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}   callback.
     */
    public boolean connect(final String address) {
        if (!bluetoothInitialized) {
            initBluetooth();
        }
        // A disabled adapter or null address returns false without creating a gatt.
        if (bluetoothAdapter == null || address == null || !bluetoothAdapter.isEnabled()) {
            Log.w(logTag, "BluetoothAdapter not initialized or unspecified address.");
            return false;

        }

        // Previously connected device. Try to reconnect.
        if (deviceAddress != null && address.equals(deviceAddress)
                && bluetoothGatt != null) {
            Log.d(logTag, "Trying to use an existing bluetoothGatt for connection.");
            Log.d(logTag, address);
            return bluetoothGatt.connect();
        }
        final BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
        if (bluetoothDevice == null) {
            Log.w(logTag, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect parameter to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the transport is forced to LE, so dual-mode devices are not connected
            // over classic Bluetooth.
            bluetoothGatt = bluetoothDevice.connectGatt(service, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = bluetoothDevice.connectGatt(service, false, gattCallback);
        }
        Log.d(logTag, "Trying to create a new connection.");
        // Recorded only when a new gatt is created; connect's reuse check compares against it.
        deviceAddress = address;
        // True means the attempt started; the outcome arrives in onConnectionStateChange.
        return true;
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    private boolean initBluetooth() {
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) service.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(logTag, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        // References already obtained are kept, so a retry only fetches what is still missing.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (bluetoothAdapter == null) {
            Log.e(logTag, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        bluetoothInitialized = true;
        return true;
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)} callback.
     */
    synchronized public boolean disconnectGatt() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(logTag, "BluetoothAdapter not initialized");
            return false;
        }
        // State 5 is not below 2, so setConnectionState treats it as still connected; only the
        // later move to 0 counts as a disconnect.
        setConnectionState(5);
        bluetoothGatt.disconnect();
        // Calling close right after disconnect unregisters the callback, so the disconnect
        // callback may never arrive; disconnectAndStop's delayed disconnectRunnable covers that.
        bluetoothGatt.close();
        return true;
    }

    void disconnectAndStop() {
        closeRequested = true;
        // When disconnectGatt finds no adapter or gatt it returns false, and the connection is
        // closed and unregistered at once instead of after closeDelay.
        if (disconnectGatt()) {
            Log.d(logTag, "disconnectAndStop: disconnect sent");
            handler.removeCallbacks(disconnectRunnable);
            handler.postDelayed(disconnectRunnable, getReaderConfig().closeDelay);
        } else {
            Log.d(logTag, "disconnectAndStop: disconnect not sent");
            closeAndStop();
        }
    }

    final void closeAndStop() {
        Log.d(logTag, "disconnectAndStop");
        // unregisterAndClose calls closeGatt again, which does nothing once the field is null.
        closeGatt();
        unregisterAndClose();
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are released properly.
     */
    synchronized public void closeGatt() {
        // Setting the field to null makes the next connect build a new gatt instead of reusing a
        // closed one.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /**
     * Request a read on a given {@code BluetoothGattCharacteristic}. The read result is reported asynchronously through the {@code
     * BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
     * callback.
     *
     * @param characteristic The characteristic to read from.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(logTag, "BluetoothAdapter not initialized");
            return;
        }
        // Android runs one GATT operation at a time, so this returns false while another is
        // outstanding; the failure is only logged, and the timeout armed in sendCommand moves the
        // queue on.
        boolean result = bluetoothGatt.readCharacteristic(characteristic);
        if (!result) {
            Log.e(logTag, "readCharacteristic failed");
        }
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification.  False otherwise.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                              boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(logTag, "BluetoothAdapter not initialized");
            return;
        }
        // This only enables local delivery; the peripheral starts sending once the config
        // descriptor is written in sendCommand.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

    private void findControlCharacteristics(BluetoothGatt gatt) {
        List<BluetoothGattService> gattServices = gatt.getServices();

        for (BluetoothGattService gattService : gattServices) {
            if (gattService != null) {
                // Only the control service is searched; other services never set these three
                // fields.
                if (gattService.getUuid().equals(BluetoothLeService.CONTROL_SERVICE_UUID)) {
                    BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(BluetoothLeService.CONTROL_POINT_UUID);
                    if (characteristic != null) {
                        controlPointCharacteristic = characteristic;
                    }
					
					BluetoothGattCharacteristic rssiChar = gattService.getCharacteristic(BluetoothLeService.RSSI_UUID);
                    if (rssiChar != null) {
                        rssiCharacteristic = rssiChar;
                    }

                    BluetoothGattCharacteristic notifyChar = gattService.getCharacteristic(BluetoothLeService.NOTIFY_UUID);
                    if (notifyChar != null) {
                        notifyCharacteristic = notifyChar;
                    }
                }
            }
        }
    }

    private void readAndSubscribe(BluetoothGatt gatt) {
        StringBuilder builder = new StringBuilder();
        List<BluetoothGattService> gattServices = gatt.getServices();
        for (BluetoothGattService gattService : gattServices) {
            builder.append(gattService.getUuid()).append("::");
        }
        Log.d(logTag, "readAndSubscribe " + builder.toString());

        // The plan chosen here is kept in characteristicList and reused by every later cycle until
        // readAndSubscribe runs again.
        characteristicList = buildCharacteristicList(gatt);

        startReading();
    }

    final void startReading() {
        Log.d(logTag, "Start reading values");
        // State 3 marks the queue busy. Coming from 4 or 5 it sets no connected time, because
        // setConnectionState does that only when none is recorded.
        setConnectionState(3);

        // A fresh ReaderController is set up for each cycle, before the queue can deliver any
        // reads to it.
        ReaderController.replaceInstance(device);
        handler.removeCallbacks(readCycleRunnable);

        readCycleDone = false;

        // The old queue's control point is reset, and a new queue is built from the plan and
        // device alone, so requests still waiting in the old queue are not carried over.
        closeCommandQueue();
        commandQueue = new ScpRequestQueue(characteristicList, device);
        // A null previous characteristic asks the queue for its first request.
        sendCommand(commandQueue.nextRequest(null, connectionState));
    }

    private void closeCommandQueue() {
        if (commandQueue != null) {
            commandQueue.resetControlPoint();
        }
    }

    public ScpRequestQueue getCommandQueue() {
        return commandQueue;
    }

    @android.support.annotation.NonNull
    private CharacteristicReadPlan buildCharacteristicList(BluetoothGatt gatt) {
        CharacteristicReadPlan list;
        // A device with no serial number, or one still registering, gets PARTIAL_READ; any other
        // gets FULL_READ, which also sets fullRead.
        if (device.getDeviceSerialNumber () == null || device.getPairingStatus() == Device.PairingStatus.REGISTERING) {
            Log.d(logTag, "Preparing characteristics list for first connection PARTIAL_READ");
            list = new CharacteristicReadPlan(CharacteristicReadPlan.ReadMode.PARTIAL_READ, gatt);
        } else {
            Log.d(logTag, "Preparing characteristics list regular connection FULL_READ");
            fullRead = true;
            list = new CharacteristicReadPlan(CharacteristicReadPlan.ReadMode.FULL_READ, gatt);
        }
        return list;
    }

    /**
     * Initiate a command on given queue.
     *
     * @param request Command
     */
    synchronized public void sendCommand(GattCommand request) {
        // Synchronized because both GATT callbacks and handler runnables call it. The pending
        // timeout is dropped first, so each path either re-arms it or leaves none.
        handler.removeCallbacks(retryRunnable);
        // While forceIdle is set, nothing is sent and no timeout is armed, so the queue stays put
        // until disableNotifications clears the flag and something calls sendCommand.
        if (commandQueue.getForceIdle()) {
            return;
        }
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(logTag, "BluetoothAdapter not initialized");
            return;
        }
        boolean result = false;
        // A null request or a request with no type means the queue has nothing to send; the idle
        // work below runs only if the queue also reports idle.
        if (request == null || request.getType() == null) {
            if (commandQueue.isIdle()) {
                setConnectionState(4);

                if (pendingInfo != null && pendingInfo.hasErrors() && fullRead) {
                    // Errors are saved only after a full read, with saveChargerErrors on in the
                    // config, and SyncFlags flag 5 is set only when ErrorManager reports it saved
                    // something.
                    if (BluetoothLeService.getConfig().saveChargerErrors && ErrorManager.getInstance().saveChargerErrors(pendingInfo, device)) {
                        SyncFlags.setFlag5(true);
                    }
                }

                // Once per cycle: after a cycle ends, the broadcast fires and the next cycle is
                // due readCycleInterval later. A command that finishes later finds readCycleDone
                // set and schedules nothing more.
                if (!readCycleDone) {
                    readCycleDone = true;
                    Log.d(logTag, "Setting read again timer");
                    broadcastAction("com.example.bluetooth.le.ACTION_READ_CYCLE_FINISHED");
                    handler.removeCallbacks(readCycleRunnable);
                    handler.postDelayed(readCycleRunnable, getReaderConfig().readCycleInterval);

                }
                if (pendingRunnable != null) {
                    // Runs on the thread that reached idle, which may be a GATT callback thread,
                    // and the slot is emptied afterwards.
                    pendingRunnable.run();
                    pendingRunnable = null;
                }
            }
            return;
        }
        // Moves on to the next request if this one gets no answer in time
        retryRunnable = new Runnable() {
            @Override
            public void run() {
                sendCommand(commandQueue.nextRequest(null, connectionState));
            }
        };
        handler.postDelayed(retryRunnable, getReaderConfig().commandTimeout);
        final BluetoothGattCharacteristic characteristic = request.getCharacteristic();

        Log.d(logTag, "action " + request.getType() + " sendCommand " + characteristic.getUuid());
        switch (request.getType()) {
            case READ:
                Log.d(logTag, "Send read command for: " + characteristic.getUuid());
                readCharacteristic(characteristic);
                break;
            case WRITE:
                Log.d(logTag, "Send write command for: " + characteristic.getUuid() + "characteristicgetValue" + characteristic.getValue() + " message " + request + " message.getValues() " + request.getValues());
                // The message type comes from the bytes at index 2 and 3 of the request, so a
                // WRITE request must hold at least four bytes.
                lastMessageType = MessageType.fromHeader(ByteUtils.bytesToInt16(request.getValues()[2], request.getValues()[3]), 0);
                // The value is set on the characteristic object itself, and onCharacteristicWrite
                // later reads its first byte from there.
                characteristic.setValue(request.getValues());
                writeCharacteristic(characteristic);
                break;
            case NOTIFY:
                Log.d(logTag, "Send notify command for: " + characteristic.getUuid());
                setCharacteristicNotification(characteristic, true);

                // Notifications also need the client characteristic configuration descriptor
                // written. Without that descriptor a short reconnect is scheduled and the failure
                // is logged.
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(GattUuids.CLIENT_CHARACTERISTIC_CONFIG));
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    result = bluetoothGatt.writeDescriptor(descriptor);
                } else {
                    scheduleShortReconnect();
                }

                if (!result) {
                    Log.e(logTag, "writeDescriptor failed");
                }
                break;
            case DISABLE_NOTIFICATIONS:
                Log.d(logTag, "Send disable notifications command for: " + characteristic.getUuid());
                setCharacteristicNotification(characteristic, true);

                descriptor = characteristic.getDescriptor(UUID.fromString(GattUuids.CLIENT_CHARACTERISTIC_CONFIG));
                if (descriptor != null) {
                    // The disable value goes to the same descriptor, and a missing descriptor
                    // again leads to a short reconnect.
                    descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    result = bluetoothGatt.writeDescriptor(descriptor);
                } else {
                    scheduleShortReconnect();
                }

                if (!result) {
                    Log.e(logTag, "writeDescriptor failed");
                }
        }
    }

    public void stopReadCycle() {
        handler.removeCallbacks(readCycleRunnable);
        // Clearing the flag lets the next cycle broadcast its end and schedule again.
        readCycleDone = false;
    }

    private BluetoothGattCharacteristic findCharacteristic(UUID desiredCharacteristic) {
        // With no adapter or gatt it also calls disconnectGatt, then returns null; the command
        // methods pass that null on to the queue.
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(logTag, "BluetoothAdapter not initialized");
            disconnectGatt();
            return null;
        }
        List<BluetoothGattService> services = bluetoothGatt.getServices();
        // The first match across all services in discovery order is returned.
        for (BluetoothGattService service : services) {
            List<BluetoothGattCharacteristic> list = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : list) {
                if (characteristic.getUuid().equals(desiredCharacteristic)) {
                    return characteristic;
                }
            }
        }
        return null;
    }

    private void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Records whether the stack accepted the write; when it did not, the timeout from
        // sendCommand is what moves the queue on.
        writePending = bluetoothGatt.writeCharacteristic(characteristic);
        if (!writePending) {
            Log.e(logTag, "writeCharacteristic failed");
        }
    }

    private void broadcastAction(final String action) {
        final Intent intent = new Intent(action);
        // Local broadcasts stay inside this app's process.
        android.support.v4.content.LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
    }

    private void handleCharacteristicRead(String action, BluetoothGattCharacteristic characteristic) {
        // Every branch ends with the same broadcast of this intent, but only the last branch adds
        // EXTRA_DATA, so other reads carry just the action.
        Intent intent = new Intent(action);

        UUID uuid = characteristic.getUuid();
        if (BluetoothLeService.HOLDER_STATUS_UUID.equals(uuid)) {
            // Parse errors are logged, not thrown, so the calling callback still goes on to ask
            // for the next request.
            try {
                HolderStatus status = new HolderStatus(characteristic);
                ReaderController.getInstance(device).setDataListener(status);

                Log.i(logTag, status.toString());
                HolderStateHelper.getInstance(device, service).onHolderStatus(status);
            } catch (Exception e) {
                Log.e(logTag, "Can't read BatteryInformation", e);
            }
        } else if (BluetoothLeService.DEVICE_STATUS_UUID.equals(uuid)) {
            final DeviceStatus feed = new DeviceStatus(characteristic);
            // A status not yet fully received is read again through the queue; if the queue was
            // idle it is restarted at state 3, otherwise the read waits its turn.
            if (!feed.isFullyReceived()) {
                boolean wasIdle = commandQueue.isIdle();
                commandQueue.enqueue(new GattCommand(characteristic, GattCommand.CommandType.READ));
                if (wasIdle) {
                    setConnectionState(3);
                    sendCommand(commandQueue.nextRequest(null, getConnectionState()));
                }
            } else {
                ReaderController.getInstance(device).setSelectionListener(feed);
                // Kept for sendCommand, which may save its errors when the queue goes idle.
                this.pendingInfo = feed;
            }
        } else if (BluetoothLeService.SCP_CONTROL_POINT_UUID.equals(uuid)) {
            try {
                ReaderController container = ReaderController.getInstance(device);
                GattFragment previous = container.getFeed();
                GattFragment fragment;
                // A fragment that still expects more is merged with the incoming value; otherwise
                // a new fragment starts. A previous fragment with 2 remaining is merged, while one
                // with 0 remaining is replaced.
                if (previous != null && previous.getRemainingFragments() > 0) {
                    fragment = previous.merge(characteristic);
                } else {
                    fragment = new GattFragment(characteristic);
                }
                ReaderController.getInstance(device).setFeed(fragment);

                Log.i(logTag, fragment.toString());
            } catch (Exception e) {
                Log.e(logTag, "Can't read SCPControlPoint", e);
            }
        } else if (BluetoothLeService.PRIMARY_SERIAL_NUMBER_UUID.equals(uuid) || BluetoothLeService.SECONDARY_SERIAL_NUMBER_UUID.equals(uuid)) {
            final byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                try {
                    // At most 20 bytes are copied into a fixed 20-byte buffer. Longer data is cut,
                    // and shorter data leaves zero bytes that decode to NUL characters; 12 data
                    // bytes leave 8 of them.
                    final byte[] result = new byte[20];
                    for (int i = 0; i < result.length && i < data.length; i++) {
                        result[i] = data[i];
                    }
                    String address = new String(result, Charset.forName("UTF-8"));
                    // The number is parsed with "0x" prefixed, and the device number is derived
                    // from the parsed result, not from the raw bytes.
                    address = ChargerValueUtils.parseSerialNumber("0x" + address);
                    Log.i(logTag, "Charger Serial Number: " + address);
                    device.setDeviceNumber(ChargerValueUtils.toDeviceNumber(address));
                    device.setDeviceSerialNumber(address);
                    final String finalAddress = address;
                    // DeviceManager and ReaderController updates are posted to the main looper
                    // instead of running on the GATT callback thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            DeviceManager.getInstance().markChargerPaired(device);
                            ReaderController.getInstance(device).setName(finalAddress);
                        }
                    });
                } catch (Exception e) {
                    Log.e(logTag, "Can't parse serial number", e);
                }
            }
        } else if (BluetoothLeService.SOFTWARE_REVISION_UUID.equals(uuid)) {
            final byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                final String softwareRevision = new String(data, Charset.forName("UTF-8")).trim();
                // Objects.equals tolerates a null stored revision; the repository is written only
                // when the revision changes.
                if (!Objects.equals((Object) device.getSoftwareRevision(), (Object) softwareRevision)) {
                    device.setSoftwareRevision(softwareRevision);
                    ChargerDeviceRepository.getInstance().updateSoftwareRevision(device);
                }
                Log.d(logTag, "Software revision: " + softwareRevision);
            } else {
                Log.e(logTag, "Software revision doesn't contain any data");
            }
        } else {
            // For all other profiles, writes the data formatted in HEX.
            final byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                // The raw bytes are decoded with the platform charset, then a hex line is added.
                // For bytes 0x41 0x0A the extra is "A", a newline, another newline and "41 0A ".
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data) {
                    stringBuilder.append(String.format("%02X ", byteChar));
                }
                String readValue = new String(data) + "\n" + stringBuilder.toString();
                Log.w(logTag, "onCharacteristicRead " + uuid + ": " + readValue);
                intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", readValue);
            }
        }
        android.support.v4.content.LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
    }

    /**
     * Retrieves a list of supported GATT services on the connected device.
     *
     * @return A {@code List} of supported services.
     */
    public List<BluetoothGattService> getServices() {
        // Returns null rather than an empty list when there is no gatt, so callers must check.
        if (bluetoothGatt == null) {
            return null;
        }
        return bluetoothGatt.getServices();
    }

    public int getConnectionState() {
        return connectionState;
    }


    public void setConnectionState(int state) {
        // The new value is stored before any notification, so listeners and receivers see it.
        final int prev = connectionState;
        connectionState = state;
        // Listeners are called only for two moves: from 2, 3 or 4 to 0, and from 0 or 1 to 2. A
        // move from 3 to 5 and then 5 to 0 notifies no listener, because 5 is outside the first
        // range.
        if (prev >= 2 && prev <= 4
                && state == 0
                || prev < 2 && state == 2) {
            startLocationUpdates();

            synchronized (connectionListeners) {
                List<ConnectionStateListener> listeners = connectionListeners.get(device);
                if (listeners != null) {
                    // Listeners run on the caller's thread while the map lock is held.
                    Stream.of(listeners).forEach(listener -> listener.onConnectionStateChanged(state));
                }
            }
        }
        // Falling below 2 from any connected value, 5 included, clears the connected time,
        // broadcasts and marks the holder EJECTED. For example 5 to 0 takes this branch.
        if (prev >= 2 && state < 2) {
            DeviceManager.getInstance().setConnectedTime(device.getDeviceSerialNumber(), -1);
            android.support.v4.content.LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("com.example.bluetooth.le.ACTION_CONNECTION_STATE_CHANGED"));
            HolderStateHelper.getInstance(device, service).setState(HolderState.EJECTED);
        } else if (prev < 2 && state >= 2) {
            DeviceManager.getInstance().setConnectedTime(device.getDeviceSerialNumber(), System.currentTimeMillis());
            android.support.v4.content.LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("com.example.bluetooth.le.ACTION_CONNECTION_STATE_CHANGED"));
        } else if (DeviceManager.getInstance().getConnectedTime(device.getDeviceSerialNumber()) == -1
                && state >= 2) {
            DeviceManager.getInstance().setConnectedTime(device.getDeviceSerialNumber(), System.currentTimeMillis());
            startLocationUpdates();
        }
    }

    public ChargerDevice getDevice() {
        return device;
    }

    public void sendHapticConfig(HolderDevice holder, HapticProfileCommand.VibratorMode mode, HapticProfileCommand.FeedbackType first, HapticProfileCommand.FeedbackType second, HapticProfileCommand.FeedbackType third, HapticProfileCommand.FeedbackType fourth) {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            if (holder != null) {
                // The stored holder record is deleted before the new config is queued, even if
                // sending it later fails.
                DeviceManager.getInstance().deleteHolder(holder);
            }
            // The same steps follow in every command method below: take the idle flag before
            // adding, add the request, and start the queue at state 3 only if it was idle. A busy
            // queue reaches the new request from its callbacks.
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID),
                    HapticProfileCommand.createWriteRequestWithConfig(mode, first, second, third, fourth));
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void sendHolderEnabled(HolderDevice holder, boolean active) {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            HapticProfileCommand.VibratorMode mode = active ? HapticProfileCommand.VibratorMode.ON : HapticProfileCommand.VibratorMode.OFF;
            if (holder != null) {
                // The haptic flag is set on the passed object before its stored record is deleted.
                holder.setHaptic(active);
                DeviceManager.getInstance().deleteHolder(holder);
            }
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), HapticProfileCommand.setStorage(mode));
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void readHapticProfile() {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), HapticProfileCommand.readRequest());
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void readChargerDoor() {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            // Each read or write below adds one SCP request on the control point and relies on the
            // shared start-if-idle steps.
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), ChargerDoorMessage.newReadRequest());
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void readErrorLog(int id) {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), ErrorLogCommandResponse.createReadRequest(id));
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void writeChargerHapticProfile(List<TimeOption> list) {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), ChargerHapticProfileResponse.createWriteRequest(list));
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void writeExtendedHapticProfile(List<TimeOption> list) {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), ExtendedHapticProfileCommand.writeRequest(list));
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void writeInstantOnHapticFeedback(List<TimeOption> list) {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), InstantOnHapticFeedbackCommand.createWriteRequest(list));
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void readHolderSerialNumber() {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            // Holder reads and writes travel through the charger's control point like its own
            // requests.
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), SerialNumberResponse.createHolderReadRequest());
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void readHolderStatus() {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), HolderStatusCommand.readRequest());
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void readHolderStatusAndCleanCharger() {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            // Two requests are added in this order, and the queue is started once for both.
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), HolderStatusCommand.readRequest());
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), ChargerCleanWriteMessage.newCleanWriteRequest());
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void resetDevice() {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            // resetDevice and forceResetDevice differ only in the request that WriteResetResponse
            // builds.
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), WriteResetResponse.createResetRequest());
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void forceResetDevice() {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), WriteResetResponse.createForcedResetRequest());
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void resetMasterCommunication() {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), MasterCommunicationResponse.createResetRequest());
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void enableDeviceAlarm() {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), DeviceAlarmProfileMessage.newWriteRequestEnable());
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
            // serialNumberRunnable fires 31000 ms later whether or not the queue was idle. A
            // second call before then posts it twice, and the later run finds the callbacks
            // already cleared.
            handler.postDelayed(serialNumberRunnable, 31000L);
        }
    }

    public void readDeviceAlarm() {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), DeviceAlarmProfileMessage.newReadRequest());

            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void disableDeviceAlarm() {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), DeviceAlarmProfileMessage.newWriteRequestDisable());
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
        // These two steps run even when there is no queue, so registered callbacks are dropped
        // without onComplete.
        readCallbacks.clear();
        handler.removeCallbacks(serialNumberRunnable);
    }

    public void writeDeviceAuthentication(byte[] request) {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            // The authentication and programming methods below each add one request; their order
            // on the device follows the order in which callers invoke them.
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), WriteDeviceAuthenticationResponse.createWriteRequest(request));
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void startProgramming(byte[] request) {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), WriteStartProgrammingResponse.createWriteRequest(request));
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void writeProgramBlock(int index, byte[] content) {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), WriteProgramBlockResponse.createWriteRequest(index, content));
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void endProgramming(byte[] signature) {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), WriteEndProgrammingResponse.createWriteRequest(signature));
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void setHolderChargedVibration(int mills) {
        // The value is stored on the device first, even when there is no queue to send it.
        device.setHolderChargedVibrationMills(mills);
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), HolderChargedVibrationProfileMessage.newWriteRequest(mills));
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void readHolderChargedVibration() {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), HolderChargedVibrationProfileMessage.newReadRequest());
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void readSoftwareIdentification() {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), SoftwareIdentificationResponse.createReadRequest());
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void performPartialRead() {
        Log.i(logTag, "performPartialRead isFullRead " + fullRead);
        ReaderController statusContainer = ReaderController.getInstance(device);
        if (statusContainer != null) {
            // The name held by ReaderController becomes the device serial number. If it is not
            // null and the device is not registering, the next plan built is FULL_READ.
            device.setDeviceSerialNumber(statusContainer.getName());
            // Posted rather than run directly so the read starts on the handler thread, where
            // readAllRunnable checks gatt and state.
            handler.post(readAllRunnable);
        } else {
            Log.e(logTag, "Can't perform partial read. StatusContainer is null");
        }
    }

    public void readAllCharacteristics() {
        Log.i(logTag, "readAllCharacteristics isFullRead " + fullRead);
        ReaderController statusContainer = ReaderController.getInstance(device);
        if (statusContainer != null) {
            Log.i(logTag, "readAllCharacteristics isFullRead " + fullRead);
            // Unlike performPartialRead, the serial number is left alone, so the plan type depends
            // only on the device's current fields.
            handler.post(readAllRunnable);
        } else {
            Log.e(logTag, "Can't readAllCharacteristics. StatusContainer is null");
        }
    }

    public void prepareFirmwareUpdate() {
        Log.i(logTag, "Preparing to firmware update");
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            // DISABLE_NOTIFICATIONS requests for device status and holder status are added
            // straight to the queue with enqueue, not onScpResponse, since they act on
            // descriptors.
            queue.enqueue(new GattCommand(findCharacteristic(BluetoothLeService.DEVICE_STATUS_UUID), GattCommand.CommandType.DISABLE_NOTIFICATIONS));
            queue.enqueue(new GattCommand(findCharacteristic(BluetoothLeService.HOLDER_STATUS_UUID), GattCommand.CommandType.DISABLE_NOTIFICATIONS));
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The service step runs only from API 26, whether or not the queue was started.
                service.prepareForFirmwareUpdate();
            }
        }
    }

    public void restoreNotifications() {
        Log.i(logTag, "Preparing to firmware update");
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            // Only holder status notifications are enabled again; device status keeps whatever was
            // last written to its descriptor.
            queue.enqueue(new GattCommand(findCharacteristic(BluetoothLeService.HOLDER_STATUS_UUID), GattCommand.CommandType.NOTIFY));
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                service.prepareForFirmwareUpdate();
            }
        }
    }

    public void readBatteryInformation() {
        Log.i(logTag, "Read battery information");
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            // Battery info and conversion factor requests are added in this order and sent one
            // after the other.
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), ChargerBatteryInfoResponse.createReadRequest());
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), ChargerConversionFactorMessage.newReadRequest());
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void readHolderBatteryInformation() {
        Log.i(logTag, "Read holder battery information");
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            // The holder conversion factor request is added before the battery status request.
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), HolderConversionFactorCommand.readRequest());
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), HolderBatteryStatusCommand.readRequest());
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void readChargerLifeData() {
        Log.i(logTag, "Read charger life data");
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), ChargerLifeDataMessage.newReadRequest());
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void readHolderUsageData() {
        Log.i(logTag, "Read holder usage data from holder");
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), HolderUsageCommand.createReadRequest());
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void readHolderLifeData() {
        Log.i(logTag, "Read holder life data");
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            boolean wasIdle = queue.isIdle();
            queue.onScpResponse(findCharacteristic(BluetoothLeService.SCP_CONTROL_POINT_UUID), HolderLifeDataCommand.readRequest());
            if (wasIdle) {
                setConnectionState(3);
                sendCommand(queue.nextRequest(null, getConnectionState()));
            }
        }
    }

    public void runWhenReady(Runnable runnable) {
        final ScpRequestQueue queue = getCommandQueue();
        // Runs at once only when a queue exists and is idle. Otherwise the runnable waits in the
        // single pendingRunnable slot for sendCommand's next idle, replacing any earlier one.
        if (queue != null && queue.isIdle()) {
            runnable.run();
        } else {
            pendingRunnable = runnable;
        }
    }

    public void runWhenReadyAndReset(Runnable runnable) {
        final ScpRequestQueue queue = getCommandQueue();
        if (queue != null) {
            // Pending requests are dropped and forceIdle set before the runnable runs, so
            // sendCommand sends nothing until disableNotifications clears the flag. With no queue,
            // nothing runs.
            if (!queue.isIdle()) {
                queue.clearQueue();
            }
            queue.setForceIdle(true);
            runnable.run();
        }
    }

    public void setStatusListener(ReaderState statusListener) {
        this.statusListener = statusListener;
    }

    public void clearStatusListener() {
        this.statusListener = null;
    }

    public int readRssi() {
        if (bluetoothGatt != null) {
            bluetoothGatt.readRemoteRssi();
        }
        // Returns the value cached from an earlier read, 0 before the first; the read started here
        // updates it later.
        return rssi;
    }

    @SuppressLint("MissingPermission")
    @android.support.annotation.Nullable
    private void startLocationUpdates() {
        // Tracking needs both DeviceManager's flag and per-address tracking, then both location
        // permissions, then both GPS and network providers enabled; any missing condition returns
        // silently.
        if (!DeviceManager.getInstance().getAlFlag() || !DeviceManager.getInstance().isKeepTrackingLocation(device.getAddress())) {
            return;
        }
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(service, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || android.support.v4.app.ActivityCompat.checkSelfPermission(service, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (locationManager == null) {
            locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        }

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            if (locationListener != null) {
                // The earlier registration is removed before registering again, so repeated calls
                // do not pile up listener registrations.
                locationManager.removeUpdates(locationListener);
            }
            // The last known network fix is saved at once, so a location exists before any new
            // update arrives.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                DeviceManager.getInstance().saveLocation(device.getAddress(), location);
            }
            Log.i(logTag, "Last known network location is " + location);
            // Both providers deliver at most every 2000 ms, after at least 50 m (GPS) or 60 m
            // (network) of movement, on the main looper.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 50, locationListener, Looper.getMainLooper());
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 60, locationListener, Looper.getMainLooper());
        }
    }

    public void setGattEventListener(GattEventListener gattEventListener) {
        this.gattEventListener = gattEventListener;
    }

    public void scheduleSerialNumberRead() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 1000 ms later on the handler and requires controlPointCharacteristic to be
                // set. A successful write of byte 1 advances the queue, and a failed one comes
                // back here through onCharacteristicWrite.
                controlPointEnabled = true;
                byte[] value = {1};
                controlPointCharacteristic.setValue(value);
                writeCharacteristic(controlPointCharacteristic);
            }
        }, 1000);
    }

    public void postControlPointWrite(final byte[] value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the write runs on the handler thread. Writes to rssiCharacteristic
                // take the 100 ms check branch in onCharacteristicWrite.
                rssiCharacteristic.setValue(value);
                writeCharacteristic(rssiCharacteristic);
            }
        });
    }

    public void disableNotifications() {
        // Clears the flag that runWhenReadyAndReset sets, so sendCommand sends again; nothing is
        // sent here, and commandQueue must already exist.
        commandQueue.setForceIdle(false);
    }

    public void addReadCallback(ReadCallback callback) {
        // Callbacks fire once, when serialNumberRunnable runs after enableDeviceAlarm, and are
        // then removed.
        readCallbacks.add(callback);
    }

    public void removeReadCallback(ReadCallback callback) {
        readCallbacks.remove(callback);
    }

    public static void addConnectionListener(ChargerDevice device, ConnectionStateListener listener) {
        synchronized (connectionListeners) {
            // The list for a device is created on first use; the same listener added twice sits
            // there twice and is called twice.
            List<ConnectionStateListener> listeners = connectionListeners.get(device);
            if (listeners == null) {
                listeners = new ArrayList<>();
                connectionListeners.put(device, listeners);
            }
            listeners.add(listener);
        }
    }

    public static void removeConnectionListener(ChargerDevice device, ConnectionStateListener listener) {
        synchronized (connectionListeners) {
            List<ConnectionStateListener> listeners = connectionListeners.get(device);
            if (listeners != null) {
                listeners.remove(listener);
                // The map entry goes once the last listener is removed, so the map does not keep
                // devices with no listeners.
                if (listeners.isEmpty()) {
                    connectionListeners.remove(device);
                }
            }
        }
    }

    public interface ConnectionStateListener {
        /**
         * Receives the new state value: 0 after a move from 2, 3 or 4, or 2 after a move from 0 or
         * 1.
         */
        void onConnectionStateChanged(int status);
    }

    public interface ReadCallback {
        /**
         * Called with no arguments; it reports only that the delay after enableDeviceAlarm has
         * passed.
         */
        void onComplete();
    }

    /**
     * Static, so it is shared by every GattConnection. sendCommand writes it for each WRITE, and
     * onCharacteristicWrite hands it to the status listener.
     */
    static MessageType lastMessageType;
}
