/*
 * Keeps one shared manager over the stored chargers, holders, pending chargers and manual devices,
 * the serial-to-UUID tables, and one private SharedPreferences file. Most mutating methods write
 * through a record store and, often only when that store reports a change, send
 * ACTION_DEVICE_UPDATE through LocalBroadcastManager; pairing and unpairing also send
 * ACTION_DEVICE_PAIRING_STATUS with serial, code and status extras. The query methods merge the
 * stores into Device lists, each with its own order and filter. Per-holder preference keys are
 * built from the anonymized serial that HolderUuidStore holds for that holder, so they depend on
 * the mapping anonymizeHolderSerial stores. setContext must be called before any method that reads
 * preferences, broadcasts or starts the Bluetooth service, because all of them dereference the
 * stored context.
 */
package com.brarera.iqos.reader.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.session.ReaderController;
import com.brarera.iqos.reader.holder.HolderStateHelper;
import com.brarera.iqos.reader.command.HapticProfileCommand;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.iqos.reader.storage.device.HolderDevice;
import com.brarera.iqos.reader.storage.device.ManualDevice;
import com.brarera.iqos.reader.storage.device.PendingChargerDevice;
import com.brarera.iqos.reader.storage.objects.ChargerUuidObject;
import com.brarera.iqos.reader.storage.objects.ConsumerUuidObject;
import com.brarera.iqos.reader.storage.objects.HolderUuidObject;
import com.brarera.iqos.reader.storage.objects.device.ChargerDeviceRealm;
import com.brarera.iqos.reader.storage.objects.device.HolderDeviceRealm;
import com.brarera.iqos.reader.storage.objects.device.ManualDeviceRealm;
import com.brarera.iqos.reader.storage.objects.device.PendingChargerDeviceRealm;
import com.brarera.iqos.reader.storage.records.ChargerDeviceRepository;
import com.brarera.iqos.reader.storage.records.ChargerUuidRepository;
import com.brarera.iqos.reader.storage.records.ConsumerUuidRepository;
import com.brarera.iqos.reader.storage.records.ExperienceRepository;
import com.brarera.iqos.reader.storage.records.HolderDeviceDao;
import com.brarera.iqos.reader.storage.records.HolderUuidStore;
import com.brarera.iqos.reader.storage.records.ManualDeviceStore;
import com.brarera.iqos.reader.storage.records.PendingChargerStore;

import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * The {@code DeviceManager} keeps track of the stored devices and their related preferences.
 *
 */

@SuppressWarnings("ALL")
public class DeviceManager {

    /**
     * Extra name (DEVICE_NAME)
     */
    public static final String EXTRA_DEVICE_NAME = "DEVICE_NAME";

    /**
     * Extra address (DEVICE_ADDRESS)
     */
    public static final String EXTRA_DEVICE_ADDRESS = "DEVICE_ADDRESS";

    /**
     * Extra for Charger pairing status: STATUS_PAIRED or STATUS_UNPAIRED
     */
    public static final String EXTRA_DEVICE_PAIRING_STATUS = "EXTRAS_DEVICE_PAIRING_STATUS";

    /**
     * Extra key for charger serial number
     */
    public static final String EXTRA_CHARGER_SERIAL = "EXTRAS_CHARGER_SERIAL";

    /**
     * Extra key for charger code
     */
    public static final String EXTRA_CHARGER_CODE = "EXTRAS_CHARGER_CODE_IDENTIFY";
    /**
     * Action broadcasted (for local App scope) after device state update
     */
    public static final String ACTION_DEVICE_UPDATE = "ACTION_DEVICE_UPDATE";

    /**
     * Action broadcasted (for local App scope) when a charger is paired or unpaired
     */
    public static final String ACTION_DEVICE_PAIRING_STATUS = "com.brarera.iqos.intent.action.ACTION_DEVICE_PAIRING_STATUS";

    /**
     * String constant 'paired'
     */
    public static final String STATUS_PAIRED = "paired";
    /**
     * String constant 'unpaired'
     */
    public static final String STATUS_UNPAIRED = "unpaired";
    /**
     * Public AndroidKeyStore alias whose private-key entry loadAdvertisementSecret passes to
     * loadEncryptedBytes to decrypt the advertisement secret.
     */
    public static final String SECRET_KEY_ALIAS = "SOMETHINGS_RANDOM_HELLO_TO_YOU_2";


    /**
     * Used as a prefix with the device address appended directly, with no separator, giving one
     * counter per address.
     */
    private static final String KEY_LAST_RECORD_INDEX = "lastRecordIndex";

    /**
     * The single preferences file behind every get and put in this class, including the location,
     * haptic, flag and encrypted-byte entries.
     */
    private static final String PREFS_NAME = "iqosprefs";
    private static final String KEY_LOCALE_CODE = "SHARED_PREFERENCES_LOCALE_CODE";
    /**
     * Prefix joined directly with a device address; setConnectedTime writes it and
     * getConnectedTime reads it.
     */
    private static final String KEY_CONNECTED_TIME_PREFIX = "CONNECTED_TIME_";
    /**
     * These five suffixes are appended to a holder's anonymized serial, so each holder gets its
     * own set of haptic keys; saveHapticSettings writes all five and clearHapticSettings removes
     * all five.
     */
    private static final String SUFFIX_HAPTIC_PROFILE = "_HAPTIC_PROFILE";
    private static final String SUFFIX_BEGIN_PREHEAT = "_BEGIN_PREHEAT";
    private static final String SUFFIX_END_PREHEAT = "_END_PREHEAT";
    private static final String SUFFIX_BEGIN_END_HEATING = "_BEGIN_END_HEATING";
    private static final String SUFFIX_END_HEATING = "_END_HEATING";
    /**
     * Joined with "_" and a charger address to give one tracking preference per charger.
     */
    private static final String KEY_KEEP_TRACKING_LOCATION = "KEEP_TRACKING_LOCATION";
    /**
     * Preference key that holds the main secret bytes in Arrays.toString text form.
     */
    private static final String ALIAS_MAIN_SECRET = "BETTER_SOLUTION_FOR_YOUR_MOM";
    /**
     * Flag written only by markSecured and read by isSecured.
     */
    private static final String KEY_SECURED_FLAG = "IS_WE_SECURED_COMPLETELY";
    /**
     * Preference key that holds the advertisement secret bytes in the same text form as the main
     * secret.
     */
    private static final String ALIAS_ADVERTISEMENT_SECRET = "HERE_COULD_BE_YOUR_ADVERTISEMENT";
    /**
     * Key for the flag read by getAlFlag and written by setAlFlag.
     */
    private static final String KEY_AL_FLAG = "AL";

    static final String TAG = DeviceManager.class.getSimpleName();

    /**
     * Created lazily on the first getInstance call and shared by every caller afterwards, together
     * with whatever context was last set.
     */
    private static DeviceManager instance;
    /**
     * Stays null until setContext runs; getPreferences, notifyDeviceUpdate, broadcastPairingStatus
     * and startOrRefreshService all dereference it.
     */
    private Context context;

    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * Private so that instances only come from getInstance.
     */
    private DeviceManager() {
    }

    /**
     * Replaces the context for all later calls, since the instance is shared.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    // chargers
    public List<ChargerDevice> getChargers() {
        return ChargerDeviceRepository.getInstance().getAll();
    }


    public int getChargerCount() {
        return ChargerDeviceRepository.getInstance().count2();
    }

    // holders
    public List<HolderDevice> getHolders() {
        return HolderDeviceDao.getInstance().getAll();
    }

    public List<ManualDevice> getManualDevices() {
        return ManualDeviceStore.getInstance().getAllManualDevices();
    }

    private SharedPreferences getPreferences() {
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        return context.getSharedPreferences(PREFS_NAME, 0);
    }

    /**
     * apply makes the value visible to getLastRecordIndex at once and writes it to disk
     * asynchronously.
     */
    public void setLastRecordIndex(String address, int index) {
        getPreferences()
                .edit()
                .putInt(KEY_LAST_RECORD_INDEX + address, index)
                .apply();
    }

    public List<String> getSerialsSince(long timestamp) {
        return ExperienceRepository.getInstance().findSerialsCreatedAfter(timestamp);
    }

    /**
     * Returns 0 for an address that never had an index stored.
     */
    public int getLastRecordIndex(String address) {
        return getPreferences().getInt(KEY_LAST_RECORD_INDEX + address, 0);
    }

    public List<PendingChargerDevice> getPendingChargers() {
        return PendingChargerStore.getInstance().getAllPendingChargers();
    }

    /**
     * Null is rejected before anything is written. The charger is stored first and both broadcasts
     * follow, so receivers that re-query the repository find the new record.
     */
    public void addCharger(final ChargerDevice charger) {
        if (charger == null) {
            throw new IllegalArgumentException("ChargerDevice can't be null");
        }
        ChargerDeviceRepository.getInstance().insertObject(new ChargerDeviceRealm(charger));
        broadcastPairingStatus(charger.getDeviceSerialNumber(),
                charger.getCodeIdentify(), STATUS_PAIRED);
        notifyDeviceUpdate();
    }


    /**
     * Takes the first element in the repository's getAll order, or null when no charger is stored.
     */
    public @Nullable
    ChargerDevice getFirstCharger() {
        List<ChargerDevice> chargers = getChargers();
        return !chargers.isEmpty() ? chargers.get(0) : null;
    }

    /**
     * Returns the first charger's getAddress value, not getDeviceSerialNumber; null when no
     * charger is stored.
     */
    private @Nullable
    String getFirstChargerSerial() {
        List<ChargerDevice> chargers = getChargers();
        return !chargers.isEmpty() ? chargers.get(0).getAddress() : null;
    }

    /**
     * Returns the first charger's getName value; null when no charger is stored.
     */
    private @Nullable
    String getFirstChargerCode() {
        List<ChargerDevice> chargers = getChargers();
        return !chargers.isEmpty() ? chargers.get(0).getName() : null;
    }

    public @Nullable
    ChargerDevice findCharger(final String address) {
        return ChargerDeviceRepository.getInstance().getByAddress(address);
    }

    /**
     * Same as updateHolderForCharger with notify set to true, so a change always ends in a
     * device-update broadcast.
     */
    public void refreshChargerHolder(ChargerDevice charger) {
        updateHolderForCharger(charger, true);
    }

    /**
     * Expects charger.getHolderDevice() to be non-null, since its serial is read here. When the
     * charger's serial equals the holder's serial, the method only logs and writes nothing.
     */
    public void updateHolderForCharger(final ChargerDevice charger, boolean notify) {
        HolderDevice holder = charger.getHolderDevice();
        if (charger.getDeviceSerialNumber() != null &&
                charger.getDeviceSerialNumber().equals(holder.getDeviceSerialNumber())) {
            Log.d(TAG, "Charger serial number is the same as Holder serial number");
        } else {
            List<ChargerDevice> chargerDevices = getChargers();
            // Example: the charger has address A and holder number 7; stored charger B also has 7,
            // so B's holder is cleared, and stored A has 3, so A gets holder 7. If stored A
            // already had 7, the second pass would not match and would write nothing.
            final long holderNumber = charger.getHolderDeviceNumber();
            final String address = charger.getAddress();
            // A one-element array, because the lambdas below may only capture effectively final
            // locals but still have to report that a write happened.
            final boolean[] updated = new boolean[1];

            // detach this holder from every other charger that still references it
            Stream.of(chargerDevices)
                    .filter(device -> holderNumber == device.getHolderDeviceNumber()
                            && !address.equals(device.getAddress()))
                    .forEach(device -> {
                        Log.d(TAG, "Removing holder for charger: " + device.getAddress());
                        device.setHolderDevice(null);
                        ChargerDeviceRepository.getInstance().updateHolder(device);
                        updated[0] = true;
                    });

            // store the new holder on the saved record of this charger
            Stream.of(chargerDevices)
                    .filter(device -> holderNumber != device.getHolderDeviceNumber()
                            && address.equals(device.getAddress())).findFirst()
                    .ifPresent(device -> {
                        Log.d(TAG, "Updating holder for charger: " + device.getAddress());
                        device.setHolderDevice(charger.getHolderDevice());
                        ChargerDeviceRepository.getInstance().updateHolder(device);
                        updated[0] = true;
                    });

            // Broadcasts only when the caller asked for it and at least one of the two passes
            // wrote a record.
            if (notify && updated[0]) {
                notifyDeviceUpdate();
            }
        }
    }

    /**
     * Both broadcasts depend on updateSerialNumber returning true; otherwise receivers hear
     * nothing.
     */
    public void markChargerPaired(ChargerDevice charger) {
        if (ChargerDeviceRepository.getInstance().updateSerialNumber(charger)) {
            broadcastPairingStatus(charger.getDeviceSerialNumber(),
                    charger.getCodeIdentify(), STATUS_PAIRED);
            notifyDeviceUpdate();
        }
    }


    /**
     * Persists the charger through the repository's updateEpoch and broadcasts only when that call
     * returns true; no record is removed in this method.
     */
    public void deleteCharger(final ChargerDevice charger) {
        if (ChargerDeviceRepository.getInstance().updateEpoch(charger)) {
            notifyDeviceUpdate();
        }
    }

    /**
     * Persists through updateName. Only when that returns true does it rename the device in
     * ReaderController and broadcast; the return value reports that same result.
     */
    public boolean removeChargerWithBinding(final ChargerDevice charger) {
        boolean removed = false;
        if (ChargerDeviceRepository.getInstance().updateName(charger)) {
            removed = true;
            ReaderController.renameDevice(charger);
            notifyDeviceUpdate();
        }
        return removed;
    }


    /**
     * Persists through updateNotification6Reminded and broadcasts only on a true result.
     */
    public void updateCharger(final ChargerDevice charger) {
        if (ChargerDeviceRepository.getInstance().updateNotification6Reminded(charger)) {
            notifyDeviceUpdate();
        }
    }

    /**
     * Persists the holder through HolderDeviceDao.updateName and broadcasts only on a true result.
     */
    public void updateHolder(final HolderDevice holder) {
        if(HolderDeviceDao.getInstance().updateName(holder)){
            notifyDeviceUpdate();
        }
    }

    /**
     * Persists through updateBatteryLevel and broadcasts only on a true result; no record is
     * removed here.
     */
    public void removeCharger(final ChargerDevice charger) {
        if(ChargerDeviceRepository.getInstance().updateBatteryLevel(charger)){
            notifyDeviceUpdate();
        }
}

    /**
     * A null charger is only logged. Otherwise the record is removed before the service refreshes
     * its connections, so the refresh no longer finds this charger; then the reader instance is
     * replaced, holder state is released and UNPAIRED is broadcast.
     */
    public void unpairCharger(final ChargerDevice charger) {
        if(charger == null){
            Log.e(TAG, "Charger parameter is null");
        } else{
            ChargerDeviceRepository.getInstance().remove(new ChargerDeviceRealm(charger));
            disconnectService();
            ReaderController.replaceInstance(charger);
            HolderStateHelper.release(charger);
            broadcastPairingStatus(charger.getDeviceSerialNumber(),
                    charger.getCodeIdentify(), STATUS_UNPAIRED);
            notifyDeviceUpdate();
        }
    }

    /**
     * First unpairs, which removes any stored record and broadcasts UNPAIRED. With a serial, a
     * REGISTERED charger goes to the pending store and any other charger becomes a ManualDevice
     * marked REGISTERING. Without a serial, nothing is stored again.
     */
    public void pairCharger(final ChargerDevice charger) {
        getInstance().unpairCharger(charger);
        if (charger.getDeviceSerialNumber() != null) {
            if (charger.getPairingStatus() == Device.PairingStatus.REGISTERED) {
                getInstance().addPendingChargerDevice(charger);
            } else {
                ManualDevice manualDevice = new ManualDevice(charger);
                manualDevice.setStatus(Device.PairingStatus.REGISTERING.getStatusName());
                ManualDeviceStore.getInstance().insertObject(new ManualDeviceRealm(manualDevice));
            }
        }
    }

    /**
     * Adds the charger before deleting the pending record, so the device does not drop out of both
     * stores in between; then it starts the service or has it reconnect to the new charger.
     */
    public void registerPendingCharger(PendingChargerDevice pendingCharger) {
        addCharger(new ChargerDevice(pendingCharger));
        removeDeviceRecord(pendingCharger);
        startOrRefreshService();
    }

    /**
     * Same sequence as registerPendingCharger, but the source record is deleted from the manual
     * device store.
     */
    public void registerManualDevice(ManualDevice manualDevice) {
        addCharger(new ChargerDevice(manualDevice));
        ManualDeviceStore.getInstance().deleteManualDevice(manualDevice);
        startOrRefreshService();
    }

    /**
     * Does not stop the service; it only asks a running instance to refresh its connections, and
     * does nothing when none is running.
     */
    public void disconnectService() {
        BluetoothLeService service = BluetoothLeService.getInstance();
        if (service != null) {
            service.refreshConnections();
        }
    }

    /**
     * Starts the service with the stored context when no instance exists; otherwise refreshes the
     * running one.
     */
    public void startOrRefreshService() {
        BluetoothLeService service = BluetoothLeService.getInstance();
        if (service == null) {
            BluetoothLeService.start(context);
        } else {
            service.refreshConnections();
        }
    }

    /**
     * Deletes the serial by product id from all four stores, then refreshes the service and
     * broadcasts once.
     */
    public void removeDeviceBySerial(final String serial) {
        ChargerDeviceRepository.getInstance().deleteByProductId(serial);
        HolderDeviceDao.getInstance().deleteByProductId(serial);
        PendingChargerStore.getInstance().deleteByProductId(serial);
        ManualDeviceStore.getInstance().deleteByProductId(serial);
        disconnectService();
        notifyDeviceUpdate();
    }

    /**
     * For each id, deletes by code identify in all four stores. The refresh and the broadcast run
     * once after the loop, and they still run when the collection is empty.
     */
    public void removeDevices(final Collection<String> deviceIds) {
        Stream.of(deviceIds).forEach(deviceId -> {
            ChargerDeviceRepository.getInstance().deleteByCodeIdentify(deviceId);
            HolderDeviceDao.getInstance().deleteByCodeIdentify(deviceId);
            PendingChargerStore.getInstance().deleteByCodeIdentify(deviceId);
            ManualDeviceStore.getInstance().deleteByCodeIdentify(deviceId);
        });
        disconnectService();
        notifyDeviceUpdate();
    }

    /**
     * Touches only the pending store. It matches by address when the device has one and falls back
     * to the serial number otherwise.
     */
    public void removeDeviceRecord(final Device device) {
        if (device.getAddress() != null) {
            PendingChargerStore.getInstance().deleteByAddress(device.getAddress());
        } else {
            PendingChargerStore.getInstance().deleteBySerialNumber(device.getDeviceSerialNumber());
        }
        notifyDeviceUpdate();
    }

    /**
     * Passes the holder to HolderDeviceDao.deleteDevice and then broadcasts, whatever that call
     * does.
     */
    public void saveHolder(final HolderDevice holder) {
        HolderDeviceDao.getInstance().deleteDevice(new HolderDeviceRealm(holder));
        notifyDeviceUpdate();
    }

    /**
     * Result order is chargers, holders, pending chargers, manual devices. The filter drops a
     * holder only when its device number is in both the charger list and the pending list; for
     * example, a holder linked only to a stored charger is still included.
     */
    public List<Device> getAllDevices() {
        List<ChargerDevice> chargerDevices = getChargers();
        List<PendingChargerDevice> pendingChargerDevices = getPendingChargers();
        List<ManualDevice> manualDevices = getManualDevices();
        List<Long> chargerDeviceHolderDeviceNumberList = getChargerHolderIds(chargerDevices);
        List<Long> pedingChargerHolderDeviceNumberList = getPendingHolderIds(pendingChargerDevices);
        List<HolderDevice> holderDevices = getHolders();

        Stream<HolderDevice> withoutProcessedUnpairedHolders = Stream.of(holderDevices)
                .filter(holder -> !chargerDeviceHolderDeviceNumberList.contains(holder.getDeviceNumber())
                        || !pedingChargerHolderDeviceNumberList.contains(holder.getDeviceNumber()));
        // The identity map widens Stream<HolderDevice> to Stream<Device> so it can be concatenated
        // with the other device streams.
        Stream<Device> unpairedHolders = withoutProcessedUnpairedHolders
                .map(holder -> holder);

        return (List<Device>) Stream.concat(Stream.concat(Stream.concat(Stream.of(chargerDevices), unpairedHolders),
                Stream.of(pendingChargerDevices)), Stream.of(manualDevices))
                .collect(Collectors.toList());
    }

    /**
     * Merges chargers, filtered holders and pending chargers like getAllDevices, leaves out manual
     * devices, and keeps only devices whose status is REGISTERED.
     */
    public List<Device> getDevicesWithoutHolder() {
        List<ChargerDevice> chargerDevices = getChargers();
        List<PendingChargerDevice> pendingChargerDevices = getPendingChargers();
        List<Long> chargerDeviceHolderDeviceNumberList = getChargerHolderIds(chargerDevices);
        List<Long> pedingChargerHolderDeviceNumberList = getPendingHolderIds(pendingChargerDevices);
        List<HolderDevice> holderDevices = getHolders();
        Stream<HolderDevice> withoutProcessedUnpairedHolders = Stream.of(holderDevices)
                .filter(holder -> !chargerDeviceHolderDeviceNumberList.contains(holder.getDeviceNumber())
                        || !pedingChargerHolderDeviceNumberList.contains(holder.getDeviceNumber()));
        Stream<Device> unpairedHolders = withoutProcessedUnpairedHolders
                .map(holder -> holder);

        return (List<Device>) Stream.concat(Stream.concat(Stream.of(chargerDevices), unpairedHolders),
                Stream.of(pendingChargerDevices))
                .filter(device -> Device.PairingStatus.REGISTERED.equals(device.getPairingStatus()))
                .collect(Collectors.toList());
    }


    /**
     * @return [ChargerDevice] [ManualDevice] that are still registering
     */
    public List<Device> getChargerAndManualDevices() {
        List<ChargerDevice> chargerDevices = getChargers();
        List<ManualDevice> manualDevices = getManualDevices();
        // Only chargers and manual devices whose status equals REGISTERING pass the filter.
        return (List<Device>) Stream.concat(Stream.of(chargerDevices),
                Stream.of(manualDevices))
                .filter(device -> Device.PairingStatus.REGISTERING.equals(device.getPairingStatus()))
                .collect(Collectors.toList());
    }

    /**
     * Order is manual devices, chargers, pending chargers, then holders. Holders must have a
     * non-null code identify and pass the same both-lists filter as getAllDevices.
     */
    public List<Device> getAllDevicesWithHolders() {
        List<ChargerDevice> chargerDevices = getChargers();
        List<PendingChargerDevice> pendingChargerDevices = getPendingChargers();
        List<ManualDevice> manualDevices = getManualDevices();
        List<Long> chargerDeviceHolderDeviceNumberList = getChargerHolderIds(chargerDevices);
        List<Long> pedingChargerHolderDeviceNumberList = getPendingHolderIds(pendingChargerDevices);
        List<HolderDevice> holderDevices = getHolders();
        Stream<HolderDevice> withoutProcessedUnpairedHolders = Stream.of(holderDevices)
                .filter(holder -> holder.getCodeIdentify() != null
                        && (!chargerDeviceHolderDeviceNumberList.contains(holder.getDeviceNumber())
                        || !pedingChargerHolderDeviceNumberList.contains(holder.getDeviceNumber())));
        Stream<Device> unpairedHolders = withoutProcessedUnpairedHolders
                .map(holder -> holder);

        List<Device> devices = new ArrayList<>();
        devices.addAll(manualDevices);
        devices.addAll(chargerDevices);
        devices.addAll(pendingChargerDevices);
        // The supplier returns the existing list, so the collected holders are appended to devices
        // rather than put in a new list.
        unpairedHolders.collect(Collectors.toCollection(() -> devices));
        return devices;
    }

    /**
     * Same order as getAllDevicesWithHolders but leaves holders out entirely.
     */
    public List<Device> getAllDevicesFlat() {
        List<ChargerDevice> chargerDevices = getChargers();
        List<PendingChargerDevice> pendingChargerDevices = getPendingChargers();
        List<ManualDevice> manualDevices = getManualDevices();
        List<Device> devices = new ArrayList<>();
        devices.addAll(manualDevices);
        devices.addAll(chargerDevices);
        devices.addAll(pendingChargerDevices);
        return devices;
    }

    /**
     * Matches the argument against getAddress, not getDeviceSerialNumber, and returns the first
     * hit in getAllDevicesWithHolders order, so a manual device wins over a charger with the same
     * address. A null argument returns null.
     */
    public @Nullable
    Device findDeviceBySerial(String serial) {
        if (serial != null) {
            for (Device d : getInstance().getAllDevicesWithHolders()) {
                if (serial.equals(d.getAddress())) {
                    return d;
                }
            }
        }
        return null;
    }


    /**
     * Keeps duplicates and skips chargers without a holder; the list is only used for contains
     * checks.
     */
    private List<Long> getChargerHolderIds(final List<ChargerDevice> chargerDevices) {
        return (List<Long>) Stream.of(chargerDevices)
                .filter(device -> device.getHolderDevice() != null)
                .map((ChargerDevice device) -> device.getHolderDevice().getDeviceNumber())
                .collect(Collectors.toList());
    }

    /**
     * Same as getChargerHolderIds but reads each pending charger's getHolder.
     */
    private List<Long> getPendingHolderIds(final List<PendingChargerDevice> pendingChargerDevices) {
        return (List<Long>) Stream.of(pendingChargerDevices)
                .filter(device -> device.getHolder() != null)
                .map((PendingChargerDevice device) -> device.getHolder().getDeviceNumber())
                .collect(Collectors.toList());
    }

    @Deprecated
    public static @Nullable String getLegacyChargerSerial(Context context) {
        // Returns the first stored charger's address, or null when no charger is stored.
        return getInstance().getFirstChargerSerial();
    }

    @Deprecated
    public static @Nullable String getLegacyChargerCode(Context context) {
        // Returns the first stored charger's name, or null when no charger is stored.
        return getInstance().getFirstChargerCode();
    }


    @Deprecated
    public void saveBluetoothCharger(BluetoothDevice bluetoothDevice) {
        // Deletes every stored charger and inserts one built from only the Bluetooth address and
        // name; it sends no broadcast.
        ChargerDeviceRepository repository = ChargerDeviceRepository.getInstance();
        repository.deleteAll();
        ChargerDeviceRealm chargerDevice = new ChargerDeviceRealm();
        chargerDevice.setAddress(bluetoothDevice.getAddress());
        chargerDevice.setName(bluetoothDevice.getName());
        repository.insertObject(chargerDevice);
    }

    /**
     * Carries no extras, so receivers have to re-query the manager to learn what changed.
     */
    public void notifyDeviceUpdate() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(ACTION_DEVICE_UPDATE));
    }

    /**
     * The serial and code may be null; they are put into the extras as given.
     */
    public void broadcastPairingStatus(String serialNumber, String codeIdentify, String status) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CHARGER_SERIAL, serialNumber);
        bundle.putString(EXTRA_CHARGER_CODE, codeIdentify);
        bundle.putString(EXTRA_DEVICE_PAIRING_STATUS, status);
        Intent charger = new Intent(ACTION_DEVICE_PAIRING_STATUS);
        charger.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(charger);
    }

    /**
     * Inserts with no broadcast, unlike addCharger; a null argument throws before anything is
     * written.
     */
    public void savePendingCharger(final PendingChargerDevice chargerDevice) {
        if (chargerDevice == null) {
            throw new IllegalArgumentException("ChargerDevice can't be null");
        }
        PendingChargerStore.getInstance().insertObject(new PendingChargerDeviceRealm(chargerDevice));
    }

    /**
     * Used by pairCharger for REGISTERED chargers; it builds the pending record from a full
     * ChargerDevice and sends no broadcast.
     */
    public void addPendingChargerDevice(final ChargerDevice chargerDevice) {
        if (chargerDevice == null) {
            throw new IllegalArgumentException("ChargerDevice can't be null");
        }
        PendingChargerStore.getInstance().insertObject(new PendingChargerDeviceRealm(chargerDevice));
    }

    /**
     * Same insert as savePendingCharger, also without a broadcast.
     */
    public void storePendingCharger(final PendingChargerDevice deviceCharger) {
        if (deviceCharger == null) {
            throw new IllegalArgumentException("ChargerDevice can't be null");
        }
        PendingChargerStore.getInstance().insertObject(new PendingChargerDeviceRealm(deviceCharger));
    }

    /**
     * Inserts the holder record without a broadcast; a null argument throws before the insert.
     */
    public void storeHolder(final HolderDevice holderDevice) {
        if (holderDevice == null) {
            throw new IllegalArgumentException("ChargerDevice can't be null");
        }
        HolderDeviceDao.getInstance().insertObject(new HolderDeviceRealm(holderDevice));
    }

    /**
     * Persists through the pending store's updateName with both values and broadcasts only on a
     * true result.
     */
    public void updatePendingCharger(String serialNumber, String codeIdentify) {
        if (PendingChargerStore.getInstance().updateName(serialNumber, codeIdentify)) {
            notifyDeviceUpdate();
        }
    }

    public PendingChargerDevice getPendingCharger(String serialNumber) {
        return PendingChargerStore.getInstance().findBySerialNumber(serialNumber);
    }


    /**
     * Persists the holder through updateHaptic and broadcasts only on a true result; no record is
     * deleted here.
     */
    public void deleteHolder(final HolderDevice holder) {
        if (HolderDeviceDao.getInstance().updateHaptic(holder)) {
            notifyDeviceUpdate();
        }
    }

    /**
     * Persists through updateNotification6Timestamp and broadcasts only on a true result.
     */
    public void removeChargerRecord(final ChargerDevice charger) {
        if (ChargerDeviceRepository.getInstance().updateNotification6Timestamp(charger)) {
            notifyDeviceUpdate();
        }
    }

    /**
     * Looks up the stored version of a device: chargers by address, holders by device number,
     * pending chargers by serial number. A null device or any other type returns null.
     */
    public @Nullable
    Device resolveDevice(final Device device) {
        Device deviceRecord = null;
        if (device != null) {
            switch (device.getType()) {
                case CHARGER:
                    // The cast assumes that every device reporting CHARGER is a ChargerDevice
                    // instance.
                    deviceRecord = getChargerForDevice((ChargerDevice) device);
                    break;
                case HOLDER:
                    deviceRecord = getHolderForDevice(device);
                    break;
                case PENDING:
                    deviceRecord = PendingChargerStore.getInstance().findBySerialNumber(device.getDeviceSerialNumber());
                    break;
                default:
                    break;
            }
        }
        return deviceRecord;
    }


    public HolderDevice getHolderForDevice(final Device deviceRecord) {
        return HolderDeviceDao.getInstance().getByDeviceNumber(deviceRecord.getDeviceNumber());
    }


    public ChargerDevice getChargerForDevice(final ChargerDevice deviceRecord) {
        return ChargerDeviceRepository.getInstance().getByAddress(deviceRecord.getAddress());
    }


    public @Nullable String getLocaleCode() {
        // Returns null until setLocaleCode has stored a value.
        return getPreferences().getString(KEY_LOCALE_CODE, null);
    }

    public void setLocaleCode(String localeCode) {
        // Uses commit, which writes synchronously, unlike the apply calls elsewhere; its boolean
        // result is not checked.
        getPreferences().edit().putString(KEY_LOCALE_CODE, localeCode).commit();
    }


    /**
     * Reuses a stored mapping when there is one. Otherwise a serial longer than 14 characters
     * keeps its first 14 characters plus a random 36-character UUID, so a 20-character serial maps
     * to 50 characters; a shorter serial maps to itself. The new pair is stored, so later calls
     * return the same value. A null serial stores nothing.
     */
    public String anonymizeChargerSerial(String chargerSerial) {
        Log.d(TAG, "Anonymize charger serial " + chargerSerial);
        String consumerUuid = ChargerUuidRepository.getInstance().getAnonymizedSerialNumber(chargerSerial);

        if (consumerUuid == null && chargerSerial != null) {
            if (chargerSerial.length() > 14) {
                consumerUuid = chargerSerial.substring(0, 14) + UUID.randomUUID().toString();
            } else {
                consumerUuid = chargerSerial;
            }
            ChargerUuidObject chargerUuidRealm = new ChargerUuidObject(chargerSerial, consumerUuid);
            ChargerUuidRepository.getInstance().insertObject(chargerUuidRealm);
        }
        return consumerUuid;
    }


    /**
     * Works like anonymizeChargerSerial, except that a serial of 14 characters or fewer gets a
     * plain random UUID instead of itself.
     */
    public String anonymizeHolderSerial(String holderSerial) {
        Log.d(TAG, "Anonymize holder serial " + holderSerial);
        String uuid = HolderUuidStore.getInstance().findAnonymizedSerialNumber(holderSerial);
        if (uuid == null && holderSerial != null) {
            if (holderSerial.length() > 14) {
                uuid = holderSerial.substring(0, 14) + UUID.randomUUID().toString();
            } else {
                uuid = UUID.randomUUID().toString();
            }
            HolderUuidObject holderUuid = new HolderUuidObject(holderSerial, uuid);
            HolderUuidStore.getInstance().insertObject(holderUuid);
        }
        return uuid;
    }

    /**
     * Returns the stored value when there is one; otherwise it stores and returns a fresh random
     * UUID with no part of the id in it.
     */
    public String anonymizeConsumerSerial(@NonNull String sapId) {
        String uuid = ConsumerUuidRepository.getInstance().findAnonymizedConsumerId(sapId);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            ConsumerUuidObject consumerUuid = new ConsumerUuidObject(sapId, uuid);
            ConsumerUuidRepository.getInstance().insertObject(consumerUuid);
        }
        return uuid;
    }


    /**
     * The key is the anonymized serial itself with no suffix; getHolderEnabled, hasHolderSettings
     * and removeHolderSettings use the same key.
     */
    public void setHolderEnabled(HolderDevice device, boolean enabled) {
        final String uuid = HolderUuidStore.getInstance().findAnonymizedSerialNumber(device.getDeviceSerialNumber());
        getPreferences().edit().putBoolean(uuid, enabled).apply();
    }

    /**
     * All five codes go into one editor and one apply, so they are committed together under the
     * same anonymized serial prefix.
     */
    public void saveHapticSettings(HolderDevice device,
                                   HapticProfileCommand.VibratorMode hf,
                                   HapticProfileCommand.FeedbackType bp,
                                   HapticProfileCommand.FeedbackType ep,
                                   HapticProfileCommand.FeedbackType beh,
                                   HapticProfileCommand.FeedbackType eh) {
        final String uuid = HolderUuidStore.getInstance().findAnonymizedSerialNumber(device.getDeviceSerialNumber());

        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putInt(uuid + SUFFIX_HAPTIC_PROFILE, hf.getValueCode());
        edit.putInt(uuid + SUFFIX_BEGIN_PREHEAT, bp.getValueCode());
        edit.putInt(uuid + SUFFIX_END_PREHEAT, ep.getValueCode());
        edit.putInt(uuid + SUFFIX_BEGIN_END_HEATING, beh.getValueCode());
        edit.putInt(uuid + SUFFIX_END_HEATING, eh.getValueCode());
        edit.apply();
    }


    /**
     * Checks only the enabled-flag key; the haptic keys play no part here.
     */
    public boolean hasHolderSettings(final String serial) {
        final String uuid = HolderUuidStore.getInstance().findAnonymizedSerialNumber(serial);
        SharedPreferences preferences = getPreferences();
        return preferences.contains(uuid);
    }


    /**
     * Checks only the profile key; the four feedback keys may still be missing when this is true.
     */
    public boolean hasHapticProfile(final String serial) {
        final String uuid = HolderUuidStore.getInstance().findAnonymizedSerialNumber(serial);
        SharedPreferences preferences = getPreferences();
        return preferences.contains(uuid + SUFFIX_HAPTIC_PROFILE);
    }


    public boolean getHolderEnabled(String deviceId) {
        final String uuid = HolderUuidStore.getInstance().findAnonymizedSerialNumber(deviceId);
        // Returns false when no flag was stored for the holder.
        return getPreferences().getBoolean(uuid, false);
    }

    /**
     * Falls back to the code of PROGRAMMABLE_HAPTIC_PROFILE when no profile was stored, and
     * converts the stored int back with fromCode.
     */
    public HapticProfileCommand.VibratorMode getHapticProfile(String deviceId) {
        final String uuid = HolderUuidStore.getInstance().findAnonymizedSerialNumber(deviceId);
        return HapticProfileCommand.VibratorMode.fromCode(getPreferences()
                .getInt(uuid + SUFFIX_HAPTIC_PROFILE, HapticProfileCommand.VibratorMode.PROGRAMMABLE_HAPTIC_PROFILE.getValueCode()));
    }

    /**
     * This getter and the three after it each read one suffix key and fall back to
     * ONE_VIBRATION_PULSE_FEEDBACK when that key is absent.
     */
    public HapticProfileCommand.FeedbackType getBeginPreheat(final String serial) {
        final String uuid = HolderUuidStore.getInstance().findAnonymizedSerialNumber(serial);
        return HapticProfileCommand.FeedbackType.fromCode(getPreferences()
                .getInt(uuid + SUFFIX_BEGIN_PREHEAT, HapticProfileCommand.FeedbackType.ONE_VIBRATION_PULSE_FEEDBACK.getValueCode()));
    }

    public HapticProfileCommand.FeedbackType getEndPreheat(final String serial) {
        final String uuid = HolderUuidStore.getInstance().findAnonymizedSerialNumber(serial);
        return HapticProfileCommand.FeedbackType.fromCode(getPreferences()
                .getInt(uuid + SUFFIX_END_PREHEAT, HapticProfileCommand.FeedbackType.ONE_VIBRATION_PULSE_FEEDBACK.getValueCode()));
    }

    public HapticProfileCommand.FeedbackType getBeginEndHeating(final String serial) {
        final String uuid = HolderUuidStore.getInstance().findAnonymizedSerialNumber(serial);
        return HapticProfileCommand.FeedbackType.fromCode(getPreferences()
                .getInt(uuid + SUFFIX_BEGIN_END_HEATING, HapticProfileCommand.FeedbackType.ONE_VIBRATION_PULSE_FEEDBACK.getValueCode()));
    }

    public HapticProfileCommand.FeedbackType getEndHeating(final String serial) {
        final String uuid = HolderUuidStore.getInstance().findAnonymizedSerialNumber(serial);
        return HapticProfileCommand.FeedbackType.fromCode(getPreferences()
                .getInt(uuid + SUFFIX_END_HEATING, HapticProfileCommand.FeedbackType.ONE_VIBRATION_PULSE_FEEDBACK.getValueCode()));
    }

    /**
     * Removes only the enabled flag; clearHapticSettings has to be called as well to drop the
     * haptic keys.
     */
    public void removeHolderSettings(String deviceId) {
        final String uuid = HolderUuidStore.getInstance().findAnonymizedSerialNumber(deviceId);
        getPreferences().edit().remove(uuid).apply();
    }


    /**
     * Removes the same five keys that saveHapticSettings writes, in one apply.
     */
    public void clearHapticSettings(String deviceId) {
        final String uuid = HolderUuidStore.getInstance().findAnonymizedSerialNumber(deviceId);

        SharedPreferences.Editor edit = getPreferences().edit();
        edit.remove(uuid + SUFFIX_HAPTIC_PROFILE);
        edit.remove(uuid + SUFFIX_BEGIN_PREHEAT);
        edit.remove(uuid + SUFFIX_END_PREHEAT);
        edit.remove(uuid + SUFFIX_BEGIN_END_HEATING);
        edit.remove(uuid + SUFFIX_END_HEATING);
        edit.apply();
    }


    public void setConnectedTime(String address, long time) {
        getPreferences()
                .edit()
                .putLong(KEY_CONNECTED_TIME_PREFIX + address, time)
                .apply();
    }


    /**
     * Returns -1 when nothing was recorded, which tells that case apart from a stored time of 0.
     */
    public long getConnectedTime(String address) {
        return getPreferences()
                .getLong(KEY_CONNECTED_TIME_PREFIX + address, -1);
    }

    /**
     * saves the location for the given charger
     */
    public void saveLocation(@NonNull String chargerAddress, @NonNull Location location) {
        // Stored as strings because SharedPreferences has no double type; the keys are the charger
        // address followed by LATITUDE or LONGITUDE.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(chargerAddress + "LATITUDE", String.valueOf(location.getLatitude()));
        editor.putString(chargerAddress + "LONGITUDE", String.valueOf(location.getLongitude()));
        editor.apply();
    }


    /**
     * returns the saved location, if already saved one. null otherwise.
     */

    public @Nullable double[] getLocation(@NonNull String chargerAddress) {
        double[] location;
        try {
            // If either key is missing, getString returns null and Double.parseDouble(null) throws
            // NullPointerException; malformed text throws NumberFormatException. Both are caught,
            // so the result is null unless both values parse.
            location = new double[]{Double.parseDouble(getPreferences().getString(chargerAddress + "LATITUDE", null)),
                    Double.parseDouble(getPreferences().getString(chargerAddress + "LONGITUDE", null))};
        } catch (NumberFormatException | NullPointerException e) {
            Log.e(TAG, e.toString());
            location = null;
        }
        return location;
    }


    /**
     * sets user preference for location tracking with the given charger.
     */
    public void setKeepTrackingLocation(String chargerAdress, boolean keepTrackingLocation) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(KEY_KEEP_TRACKING_LOCATION + "_" + chargerAdress, keepTrackingLocation);
        editor.apply();
    }

    /**
     * returns user preference for either tracking location with the given charger or not
     */
    public boolean isKeepTrackingLocation(String chargerAddress) {
        // Defaults to true, so tracking is on for a charger until it is explicitly turned off.
        return getPreferences().getBoolean(KEY_KEEP_TRACKING_LOCATION + "_" + chargerAddress, true);
    }

    public void setAlFlag(boolean flag) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(KEY_AL_FLAG, flag);
        editor.apply();
    }

    public boolean getAlFlag() {
        // Defaults to false when never set.
        return getPreferences().getBoolean(KEY_AL_FLAG, false);
    }

    /**
     * Writes an arbitrary caller-chosen key into the same file that holds every other preference
     * in this class.
     */
    public void setBooleanPreference(String key, boolean res) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, res);
        editor.apply();
    }


    public void storeMainSecret(byte[] ciphers) {
        // saveEncryptedBytes does no encryption itself; the bytes are stored as given.
        saveEncryptedBytes(ciphers, ALIAS_MAIN_SECRET);
    }


    public byte[] loadMainSecret() {
        // Decrypts with the private key stored in AndroidKeyStore under its own literal alias;
        // null when that entry or the stored text is missing.
        return loadEncryptedBytes("QWERTY_VERY_HAPPY_PAM", ALIAS_MAIN_SECRET);
    }

    /**
     * With PKCS#1 v1.5 padding the input can be at most the key length in bytes minus 11, for
     * example 245 bytes for a 2048-bit key; longer input makes doFinal throw.
     */
    public static byte[] encryptRsa(byte[] text, PublicKey key)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        byte[] cipherText;
        final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        cipherText = cipher.doFinal(text);
        return cipherText;
    }

    /**
     * A wrong key or corrupted input normally surfaces as BadPaddingException from doFinal.
     */
    public static byte[] decryptRsa(byte[] text, PrivateKey key)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        byte[] dectyptedText;
        final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        dectyptedText = cipher.doFinal(text);
        return dectyptedText;
    }

    public boolean isSecured() {
        return getPreferences().getBoolean(KEY_SECURED_FLAG, false);
    }


    public void markSecured() {
        // Written with apply, so isSecured sees true at once and the disk write happens
        // asynchronously.
        getPreferences().edit().putBoolean(KEY_SECURED_FLAG, true).apply();
    }


    public void saveEncryptedBytes(byte[] text, String alias) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Arrays.toString turns bytes {1, -2, 3} into the text "[1, -2, 3]", which
        // loadEncryptedBytes parses back.
        editor.putString(alias, Arrays.toString(text));
        editor.apply();
    }


    /**
     * Loads the AndroidKeyStore and needs a private-key entry under certificateAlias plus stored
     * text under alias. Any exception is printed and the method returns null, as it does when the
     * entry is not a private key or the text is missing.
     */
    public byte[] loadEncryptedBytes(String certificateAlias, String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyStore.Entry entry = keyStore.getEntry(certificateAlias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                String mainSecretEncryptedString = getPreferences().getString(alias, null);
                if (mainSecretEncryptedString != null) {
                    // the bytes are stored in Arrays.toString() form: "[1, 2, 3]"
                    String[] equivalent = mainSecretEncryptedString.substring(1, mainSecretEncryptedString.length() - 1).split(", ");
                    // For "[1, -2, 3]" the brackets are cut off, splitting on ", " gives "1", "-2"
                    // and "3", and each is parsed into the matching byte.
                    byte[] mainSecretEncrypted = new byte[equivalent.length];
                    for (int i = 0; i < mainSecretEncrypted.length; i++) {
                        mainSecretEncrypted[i] = Byte.parseByte(equivalent[i]);
                    }
                    return decryptRsa(mainSecretEncrypted, ((KeyStore.PrivateKeyEntry) entry).getPrivateKey());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the bytes as given under the advertisement key, in the same text form as the main
     * secret.
     */
    public void storeAdvertisementSecret(byte[] advertisementSecret) {
        saveEncryptedBytes(advertisementSecret, ALIAS_ADVERTISEMENT_SECRET);
    }

    /**
     * Pairs with storeAdvertisementSecret and decrypts with the private key under
     * SECRET_KEY_ALIAS.
     */
    public byte[] loadAdvertisementSecret() {
        return loadEncryptedBytes(SECRET_KEY_ALIAS, ALIAS_ADVERTISEMENT_SECRET);
    }
}
