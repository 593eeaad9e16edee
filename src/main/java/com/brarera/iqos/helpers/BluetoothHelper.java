package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.iqos.reader.storage.device.OsPairedDevice;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Stateless Entity responsible for:
 * <p>
 * 1) Maintaining the OS Bluetooth Paired Device List.
 * 2) Responding to OS Bluetooth Paired Device Additions.
 */
public final class BluetoothHelper {
    private static final String TAG = BluetoothHelper.class.getSimpleName();

    /**
     * Null means the bonded set is unknown: below API 18, where BluetoothManager does not exist,
     * when the system service is missing, or when there is no adapter. Callers treat null
     * differently from an empty set.
     */
    @Nullable
    private static Set<BluetoothDevice> getBondedDevices() {
        Set<BluetoothDevice> bondedDevices;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager btManager =
                    (BluetoothManager) ConsumerDataStore.getInstance().getContext().getSystemService(Context.BLUETOOTH_SERVICE);

            if (btManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                bondedDevices = null;
            } else {
                BluetoothAdapter btAdapter = btManager.getAdapter();
                bondedDevices = null == btAdapter ? null : btAdapter.getBondedDevices();
            }
        } else {
            bondedDevices = null;
        }

        return bondedDevices;
    }

    /**
     * Returns records for the bonded devices whose addresses are not among the given devices.
     */
    public static List<OsPairedDevice> buildDeviceRecords(List<Device> pairedDevices) {
        Set<BluetoothDevice> bondedDevices = getBondedDevices();

        if (null != bondedDevices) {
            // Addresses of the given records come from DeviceRecordIdFunction; bonded devices with
            // one of these addresses are dropped by NotInBondedSetPredicate. An unknown bonded set
            // yields an empty list.
            Set addresses = (Set) Stream.of(pairedDevices).map(DeviceRecordIdFunction.getInstance()).collect(Collectors.toSet());
            return Stream.of(bondedDevices).filter(PairableDevicePredicate.getInstance()).
                    filter(NotInBondedSetPredicate.of(addresses)).map(ToOsPairedDeviceFunction.getInstance()).toList();
        } else
            return Collections.emptyList();
    }

    /**
     * Converts a device paired at the OS level to a device record.
     *
     * @param device Object that was paired at the OS level with this App.
     * @return The device record for its address.
     */
    public static OsPairedDevice toDeviceRecord(BluetoothDevice device) {
        // Keeps only the address; the record's name is the translated OS_PAIRED_DEVICE_NAME, not
        // the device's own name.
        return createDeviceRecord(device.getAddress());
    }

    static OsPairedDevice createDeviceRecord(String address) {
        return new OsPairedDevice(address, ConfigurationManager.getInstance().translate("OS_PAIRED_DEVICE_NAME"));
    }

    /**
     * Finds a device paired at the OS Level given an address.
     *
     * @param address Address of the Device to find
     * @return The device, or null if the device isn't paired.
     */
    @Nullable
    public static BluetoothDevice findBondedDevice(String address) {
        Set<BluetoothDevice> bondedDevices = getBondedDevices();

        // Case-sensitive comparison, so the address must use the same form the OS reports; a null
        // address never matches.
        if (null != bondedDevices)
            for (BluetoothDevice device : bondedDevices)
                if (device.getAddress().equals(address))
                    return device;
        return null;
    }

    /**
     * On Android 8.0 and later, syncs the stored chargers and paired addresses with the devices bonded at the OS level.
     */
    public static void syncDevices(Context context) {
        // Does nothing below API 26 or when the bonded set is unknown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Set<BluetoothDevice> bondedDevices = getBondedDevices();

            if (null != bondedDevices) {
                Set<String> bondedAddresses =
                        (Set<String>) Stream.of(bondedDevices).filter(PairableDevicePredicate.getInstance()).map(BluetoothAddressFunction.getInstance()).
                                collect(Collectors.toSet());
                List<ChargerDevice> chargerDevices = DeviceManager.getInstance().getChargers();

                // Stored chargers whose address is no longer bonded are passed to
                // DeviceManager.pairCharger through DeviceStorer.
                Stream.of(chargerDevices).filter(NotInStoredSetPredicate.of(bondedAddresses)).forEach(DeviceStorer.getInstance());

                // The paired addresses are stored once if they have never been stored.
                if (null == ConsumerDataStore.getInstance().getPairedAddresses())
                    refreshDeviceNames();

                Set<String> chargerAddresses =
                        (Set<String>) Stream.of(chargerDevices).map(StoredDeviceIdFunction.getInstance()).collect(Collectors.toSet());

                // Must come after the first-time store above: SaveNewDevicePredicate accepts
                // nothing while stored addresses are null, and on a first run every bonded address
                // is already stored, so none is tracked as new. Accepted addresses are bonded, not
                // a stored charger, not bonding and not yet stored; RefreshDevicesConsumer rereads
                // and stores the bonded addresses.
                Stream.of(bondedAddresses).filter(NotInAddressSetPredicate.of(chargerAddresses)).filter(NotBondingStatePredicate.getInstance()).
                        filter(SaveNewDevicePredicate.of(context)).findFirst().ifPresent(RefreshDevicesConsumer.getInstance());
            }
        }
    }

    /**
     * Stores the addresses of the devices bonded at the OS level, or null if they can't be read.
     */
    public static void refreshDeviceNames() {
        // Storing null when the bonded set is unknown makes the next syncDevices take the
        // first-time path again.
        Set<BluetoothDevice> bondedDevices = getBondedDevices();
        Collection<String> storedAddresses = null != bondedDevices ?
                (Collection<String>) Stream.of(bondedDevices).map(BluetoothAddressFunction.getInstance()).collect(Collectors.toSet()) : null;

        ConsumerDataStore.getInstance().setPairedAddresses(storedAddresses);
    }

    public static boolean matchesPairedName(BluetoothDevice device) {
        // The translated pattern is a regular expression that must match the whole name; a null
        // name or pattern gives false.
        String pattern = ConfigurationManager.getInstance().translate("OS_PAIRED_NAME_PATTERN");

        return (null != device.getName() && null != pattern) && device.getName().matches(pattern);
    }
}
