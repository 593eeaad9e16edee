/*
 * Runs on the helper's handler thread 2000 ms after the holder enters READY and decides whether
 * that READY ends a real charge. It first cancels both pending timeouts. If the state before READY
 * was CHARGING and more than one CHARGING report was counted, it broadcasts the charged action
 * when that notification is enabled. It then sends any stored enable or haptic settings for this
 * holder to the device. The charging counter is reset on every run.
 */
package com.brarera.iqos.reader.holder;

import android.util.Log;

import com.brarera.iqos.reader.device.ChargerValueUtils;
import com.brarera.iqos.reader.device.DeviceManager;
import com.brarera.iqos.reader.command.HapticProfileCommand;
import com.brarera.iqos.reader.service.BluetoothLeService;
import com.brarera.iqos.reader.storage.device.HolderDevice;

final class ChargedCheckTask implements Runnable {

    private final HolderStateHelper helper;

    private ChargedCheckTask(HolderStateHelper helper) {
        this.helper = helper;
    }

    public static Runnable create(HolderStateHelper helper) {
        return new ChargedCheckTask(helper);
    }

    @Override
    public void run() {
        helper.cancelChargingTimeout();
        helper.cancelEjectedTimeout();
        if (helper.previousState == HolderState.CHARGING) {
            // chargingCount counts every CHARGING report since the last reset, repeats included. A
            // single report (count 1) followed by READY is not treated as a finished charge.
            if (helper.chargingCount > 1) {
                if (BluetoothLeService.getPreferences().isChargedNotificationEnabled()) {
                    Log.d(HolderStateHelper.TAG, "Holder is charged");
                    helper.sendBroadcast(HolderStateHelper.ACTION_CHARGED);
                } else {
                    Log.d(HolderStateHelper.TAG, "Holder is charged. Notification disabled");
                }
                // Stored settings are sent only for charger software revisions that
                // ChargerValueUtils accepts, and they are looked up by the holder's serial number.
                if (helper.device != null
                        && ChargerValueUtils.isHolderConfigurationSupported(helper.device.getSoftwareRevision())) {
                    HolderDevice holderDevice = helper.device.getHolderDevice();
                    if (holderDevice != null) {
                        String serialNumber = holderDevice.getDeviceSerialNumber();
                        DeviceManager deviceManager = DeviceManager.getInstance();
                        if (deviceManager.hasHolderSettings(serialNumber)) {
                            boolean enable = deviceManager.getHolderEnabled(serialNumber);
                            BluetoothLeService service = BluetoothLeService.getInstance();
                            if (service != null) {
                                service.getConnection(helper.device)
                                        .sendHolderEnabled(holderDevice, enable);
                                // Cleared only after the send. If there is no service instance,
                                // the settings stay stored for a later charged check.
                                deviceManager.removeHolderSettings(serialNumber);
                            }
                        }
                        // Sent independently of the enable setting; the vibrator mode and four
                        // feedback types all come from the settings stored for this serial number.
                        if (deviceManager.hasHapticProfile(serialNumber)) {
                            HapticProfileCommand.VibratorMode vibratorMode =
                                    deviceManager.getHapticProfile(serialNumber);
                            HapticProfileCommand.FeedbackType vib1 =
                                    deviceManager.getBeginPreheat(serialNumber);
                            HapticProfileCommand.FeedbackType vib2 =
                                    deviceManager.getEndPreheat(serialNumber);
                            HapticProfileCommand.FeedbackType vib3 =
                                    deviceManager.getBeginEndHeating(serialNumber);
                            HapticProfileCommand.FeedbackType vib4 =
                                    deviceManager.getEndHeating(serialNumber);
                            BluetoothLeService service = BluetoothLeService.getInstance();
                            if (service != null) {
                                service.getConnection(helper.device)
                                        .sendHapticConfig(holderDevice, vibratorMode, vib1, vib2, vib3, vib4);
                                deviceManager.clearHapticSettings(serialNumber);
                            }
                        }
                    }
                }
            }
        }
        // Reset on every run, so the next charge counts from zero even when nothing was broadcast.
        helper.chargingCount = 0;
    }

}
