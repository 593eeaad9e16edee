/*
 * Builds, for one connected GATT client, an ordered list of request frames to send and the set of
 * discovered characteristics whose UUIDs appear in GattUuids.getUuids(). The ReadMode given to the
 * constructor picks the list. The partial list has four frames: serial number, haptic profile,
 * charged vibration profile and software identification. The full list adds a time read at the
 * start and two life-data reads at the end. Both the list and the characteristics are fixed once
 * construction finishes, and getReaders hands out copies so callers can drain them freely.
 */
package com.brarera.iqos.reader.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.annimon.stream.Collectors;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.charger.message.ChargerLifeDataMessage;
import com.brarera.iqos.reader.charger.message.HolderChargedVibrationProfileMessage;
import com.brarera.iqos.reader.command.HapticProfileCommand;
import com.brarera.iqos.reader.command.HolderLifeDataCommand;
import com.brarera.iqos.reader.message.time.SerialNumberResponse;
import com.brarera.iqos.reader.message.time.SoftwareIdentificationResponse;
import com.brarera.iqos.reader.message.time.TimeCommand;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

class CharacteristicReadPlan {

    private final ReadMode mode;

    /**
     * Frames in the order they are to be sent; assigned only in the constructor and never modified
     * afterwards.
     */
    private List<MessageFrame> readers = null;
    private Collection<BluetoothGattCharacteristic> characteristics = null;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    CharacteristicReadPlan(@NonNull final ReadMode mode, final BluetoothGatt gatt) {
        this.mode = mode;
        final Collection<UUID> uuids = GattUuids.getUuids();
        switch (mode) {
            case PARTIAL_READ:
                readers = partialReadPlan();
                break;
            case FULL_READ:
                readers = fullReadPlan();
                break;
            // Not reached with the two current constants; any other mode falls back to the partial
            // plan, while a null mode fails at the switch.
            default:
                readers = partialReadPlan();
        }

        // Flattens every service's characteristics and keeps those whose UUID is in the set;
        // gatt.getServices() only lists services once discovery has completed, so constructing
        // earlier yields an empty collection.
        characteristics =
                com.annimon.stream.Stream.of(gatt.getServices())
                .flatMap(gattService -> com.annimon.stream.Stream.of(gattService.getCharacteristics()))
                .filter(characteristic -> uuids.contains(characteristic.getUuid()))
                .collect(Collectors.toList());
    }

    private List<MessageFrame> partialReadPlan() {
        List<MessageFrame> list = new LinkedList<>();
        list.add(SerialNumberResponse.createHolderReadRequest());
        list.add(HapticProfileCommand.readRequest());
        list.add(HolderChargedVibrationProfileMessage.newReadRequest());
        list.add(SoftwareIdentificationResponse.createReadRequest());
        return list;
    }

    /**
     * Same four frames as the partial plan in the same relative order, with the time read first
     * and the two life-data reads last, giving seven frames.
     */
    private List<MessageFrame> fullReadPlan() {
        List<MessageFrame> list = new LinkedList<>();
        list.add(TimeCommand.readRequest());
        list.add(SerialNumberResponse.createHolderReadRequest());
        list.add(HapticProfileCommand.readRequest());
        list.add(HolderChargedVibrationProfileMessage.newReadRequest());
        list.add(SoftwareIdentificationResponse.createReadRequest());
        list.add(HolderLifeDataCommand.readRequest());
        list.add(ChargerLifeDataMessage.newReadRequest());
        return list;
    }

    ReadMode getMode() {
        return mode;
    }

    Collection<BluetoothGattCharacteristic> getCharacteristics() {
        return characteristics;
    }

    /**
     * A new LinkedList on every call, so a caller can remove frames as they are sent without
     * shrinking the plan for later calls.
     */
    public LinkedList<MessageFrame> getReaders() {
        return new LinkedList<>(readers);
    }

    enum ReadMode {
        PARTIAL_READ,
        FULL_READ
    }
}
