/*
 * Handles the answer to the device status request after the base callback has seen it. Each
 * registration entry is matched to a stored charger by serial number, and its status name is
 * mapped to a Device.PairingStatus. When both exist, the charger's consumer fields are saved
 * through the repository, and a live GATT connection may be asked for a read. Every entry is
 * broadcast whether or not it matched, and a single device update notice follows the loop.
 */
package com.brarera.iqos.helpers.webservices.requests;

import android.util.Log;

import com.brarera.iqos.data.DeviceRegistrationData;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.service.GattConnection;
import com.brarera.iqos.reader.storage.device.ChargerDevice;
import com.brarera.iqos.reader.storage.device.Device;
import com.brarera.iqos.reader.storage.records.ChargerDeviceRepository;

import java.util.List;

/**
 * Reads a list of product registrations, stores each one on the charger with that serial number
 * (code, registration id, status) and tells the app of each product's status through the
 * pairing-status broadcast, then that the device list changed. A charger found REGISTERED is read in
 * full by its connection once the read under way is done.
 */
public class DeviceStatusCallback extends BaseWebServiceCallback {

    private static final String TAG = DeviceStatusCallback.class.getSimpleName();

    @Override
    public void onResponse(String response, int responseCode) {
        super.onResponse(response, responseCode);
        List<DeviceRegistrationData> statuses = DeviceRegistrationData.listFromJson(response);
        // A null list means the body could not be parsed: nothing is stored, nothing is broadcast
        // and no update notice is sent.
        if (statuses == null) {
            Log.e(TAG, "Can't read device statuses");
            return;
        }
        DeviceManager manager = DeviceManager.getInstance();
        for (DeviceRegistrationData status : statuses) {
            ChargerDevice charger = ChargerDeviceRepository.getInstance().getBySerialNumber(status.getSerialNumber());
            Device.PairingStatus pairingStatus = Device.PairingStatus.fromStatusName(status.getStatus());
            // An unknown serial number or an unrecognised status name skips the store and the
            // read, but the broadcast below still runs for that entry.
            if (charger != null && pairingStatus != null) {
                charger.setCodeIdentify(status.getCodeIdentify());
                charger.setProductId(status.getRegistrationId());
                charger.setPairingStatus(pairingStatus);
                ChargerDeviceRepository.getInstance().updateConsumerProductFields(charger);
                BluetoothLeService service = BluetoothLeService.getInstance();
                // A null service instance gives a null connection instead of a crash, and the read
                // is then skipped.
                GattConnection connection = service == null ? null : service.getConnection(charger);
                // Only a change into REGISTERED triggers the read. The connection's own device is
                // set to the new status first, so a repeated answer with the same status does not
                // queue another read.
                if (connection != null && pairingStatus == Device.PairingStatus.REGISTERED
                        && connection.getDevice().getPairingStatus() != pairingStatus) {
                    connection.getDevice().setPairingStatus(pairingStatus);
                    connection.runWhenReady(connection::performPartialRead);
                }
            }
            manager.broadcastPairingStatus(status.getSerialNumber(), status.getCodeIdentify(), status.getStatus());
        }
        manager.notifyDeviceUpdate();
    }
}
