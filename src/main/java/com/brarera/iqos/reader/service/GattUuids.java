/*
 * Gathers, in one fixed order, the UUIDs of the characteristics a read plan works with, and the
 * descriptor UUID used for notifications.
 */
package com.brarera.iqos.reader.service;

import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;

/**
 * The characteristics a read plan subscribes to and reads.
 */
final class GattUuids {

    /**
     * The standard Client Characteristic Configuration descriptor, written on a characteristic to
     * turn its notifications on or off.
     */
    static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    private GattUuids() {
    }

    static Collection<UUID> getUuids() {
        // Returns a new fixed-size list on each call, in the order written here.
        return Arrays.asList(
                BluetoothLeService.SCP_CONTROL_POINT_UUID,
                BluetoothLeService.DEVICE_STATUS_UUID,
                BluetoothLeService.HOLDER_STATUS_UUID,
                BluetoothLeService.PRIMARY_SERIAL_NUMBER_UUID,
                BluetoothLeService.SECONDARY_SERIAL_NUMBER_UUID,
                BluetoothLeService.SOFTWARE_REVISION_UUID,
                BluetoothLeService.FIRST_EXCLUDED_READ_UUID,
                BluetoothLeService.SECOND_EXCLUDED_READ_UUID);
    }
}
