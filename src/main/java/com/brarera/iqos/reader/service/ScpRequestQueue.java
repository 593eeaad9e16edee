/*
 * Orders GATT operations for one charger connection. The constructor queues commands that enable
 * notifications, then queues reads for the plan's characteristics. If a control-point
 * characteristic is present, it also creates a ChargerDataReader for it. The completion handler
 * calls nextRequest with the characteristic just finished. That call drops the head if it matches
 * and returns the new head. Only when the queue is empty does it refill from the control point's
 * write messages. isIdle reports true when both queues are drained or forceIdle is set.
 */
package com.brarera.iqos.reader.service;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.util.Log;

import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.storage.device.ChargerDevice;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ScpRequestQueue {

    private final String tag;

    private final ChargerDevice context;

    /**
     * The head is the command in flight; it stays until a completion with its UUID reaches
     * removeCompleted.
     */
    LinkedList<GattCommand> queue = new LinkedList<>();

    /**
     * Null when the device has no control-point characteristic; every method that forwards to it
     * skips the call then.
     */
    ChargerDataReader controlPoint;

    private boolean forceIdle = false;

    ScpRequestQueue(CharacteristicReadPlan plan, ChargerDevice device) {
        tag = ScpRequestQueue.class.getSimpleName() + " " + device.getAddress();
        final Collection<BluetoothGattCharacteristic> characteristics = plan.getCharacteristics();
        context = device;

        // NOTIFY commands are queued before READ commands, so every subscription is requested
        // before any read; a characteristic with both properties is queued twice, once per type.
        com.annimon.stream.Stream.of(characteristics)
                .filter(characteristic->(characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
                .forEach(characteristic -> {
                    GattCommand command = new GattCommand((BluetoothGattCharacteristic) characteristic, GattCommand.CommandType.NOTIFY);
                    queue.add(command);
                });

        com.annimon.stream.Stream.of(characteristics)
                .filter(characteristic->(characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0)
                .forEach(characteristic -> {
                    BluetoothGattCharacteristic gc = (BluetoothGattCharacteristic) characteristic;
                    // This return only skips the current characteristic inside the forEach lambda.
                    if(gc.getUuid().equals(BluetoothLeService.FIRST_EXCLUDED_READ_UUID) || gc.getUuid().equals(BluetoothLeService.SECOND_EXCLUDED_READ_UUID)) {
                        return;
                    }
                    GattCommand command = new GattCommand(gc, GattCommand.CommandType.READ);
                    queue.add(command);
                });

        com.annimon.stream.Stream.of(characteristics)
                .filter(characteristic->characteristic.getUuid().equals(BluetoothLeService.SCP_CONTROL_POINT_UUID))
                .findFirst()
                .ifPresent(cscp->controlPoint = new ChargerDataReader(plan, cscp, device));

        if (controlPoint == null) {
            Log.e(tag, "SCP CONTROL POINT characteristic is not present!!!");
        }
    }

    private void removeCompleted(BluetoothGattCharacteristic characteristic) {
        if (queue.isEmpty()) {
            return;
        }
        final GattCommand gattCommand = queue.getFirst();
        // Matches by UUID and only against the head; a completion for any other characteristic
        // leaves the queue unchanged, so the same head is returned again.
        if (gattCommand.getCharacteristic().getUuid().equals(characteristic.getUuid())) {
            queue.removeFirst();
        }
    }

    public void onScpNotification(final BluetoothGattCharacteristic cscp) {
        if (cscp.getUuid().equals(BluetoothLeService.SCP_CONTROL_POINT_UUID)) {
            if(controlPoint != null) {
                controlPoint.queueCommands();
            }
        }
    }

    void onScpResponse(BluetoothGattCharacteristic cscp, MessageFrame response) {
        if (cscp != null && cscp.getUuid().equals(BluetoothLeService.SCP_CONTROL_POINT_UUID)) {
            if(controlPoint != null) {
                controlPoint.addCommandFirst(response);
            }
        }
    }

    void enqueue(GattCommand command) {
        // The duplicate check looks only at the head, so an equal command further back is still
        // added.
        if (queue.isEmpty() || !command.equals(queue.getFirst())) {
            queue.add(command);
        }
    }

    public GattCommand nextRequest(final BluetoothGattCharacteristic processed, int state) {
        if(processed != null) {
            removeCompleted(processed);
        }
        // With state 5 the finished command is still removed, but nothing new is returned, so no
        // further operation starts.
        if(state == 5) {
            return null;
        }
        // Control-point writes are fetched only after every queued GATT command has finished; a
        // null result leaves the queue empty and null is returned.
        if(queue.isEmpty() && controlPoint != null) {
                final List<GattCommand> gattCommands = controlPoint.buildWriteMessages();
                if (gattCommands != null) {
                    queue.addAll(gattCommands);
                }
        }
        // Peeks without removing, so the caller keeps getting this command until its completion is
        // reported.
        return queue.isEmpty() ? null : queue.getFirst();
    }

    public boolean isIdle() {
        // && binds tighter than ||, so forceIdle alone makes this true even with commands pending.
        return (queue.isEmpty() && (controlPoint == null || controlPoint.isCommandQueueEmpty()) || forceIdle);
    }

    void resetControlPoint() {
        if (controlPoint != null) {
            // Only unregisters the listener; controlPoint keeps its reference, and isIdle still
            // consults its command queue.
            controlPoint.unregisterListener();
        }
    }

    void clearQueue() {
        // Leaves the control point's own commands untouched, so isIdle can still be false
        // afterwards.
        queue.clear();
    }

    public void setControlPoint(ChargerDataReader controlPoint) {
        this.controlPoint = controlPoint;
    }

    public void setForceIdle(boolean forceIdle) {
        this.forceIdle = forceIdle;
    }

    public boolean getForceIdle() {
        return forceIdle;
    }
}
