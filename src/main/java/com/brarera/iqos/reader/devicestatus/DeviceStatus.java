/*
 * Decodes one device status notification from a Bluetooth LE characteristic into nullable fields
 * for the charger and two holders. A 16-bit flag word in bytes 0–1 says which fields follow. The
 * constructor walks those flags in a fixed order and moves a byte cursor past each field that is
 * present, so any field not flagged stays null. A payload too short for its flags stops the parse,
 * and isFullyReceived then stays false. The nested Factory builds an instance from given values
 * with no payload at all.
 */
package com.brarera.iqos.reader.devicestatus;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.session.ReaderState;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DeviceStatus extends ReaderState {

    private static final String TAG = DeviceStatus.class.getSimpleName();

    /**
     * Presence mask read from the first two bytes of the payload and tested through hasFlag; it
     * selects which fields the constructor reads.
     */
    private int flags;

    private Integer chargerSystemError;
    private SystemStatus chargerSystemStatus;

    private TemperatureStatus holder1TemperatureStatus;
    private TemperatureStatus holder2TemperatureStatus;

    private Integer holder1Error;
    private Integer holder1Warning;
    private Long holder1SystemError;
    private ExperienceInfo holder1LastExperienceInfo;

    private Integer holder2Error;
    private Integer holder2Warning;
    private Long holder2SystemError;
    private ExperienceInfo holder2LastExperienceInfo;

    /**
     * Set only when parsing passed every flagged field without running past the end of the
     * payload.
     */
    private boolean fullyReceived;

    /**
     * Used only by Factory, so flags stay 0 and every field that Factory does not set stays null.
     */
    private DeviceStatus() {
    }

    public boolean hasFlag(int position) {
        return isValid(flags, position);
    }

    /**
     * Bits are checked in the order 0, 1, 2/7, 3, 4, 5, 6, 8, 9, 10, 11, and the cursor advances
     * by each field's width. Both the byte layout and this order must match the device exactly, or
     * every later field is read from the wrong offset.
     */
    public DeviceStatus(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        Log.d(TAG, ByteUtils.toHexString(value));
        // getIntValue reads UINT16 little-endian, so the bytes 0x03 0x00 give flags 3.
        flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        // Cursor into the payload; field data starts right after the two flag bytes.
        int position = 2;
        // we remember position of each characteristic set in a flag
        // and we move position only if it was used for reading data
        try { // wrap in - some data may be broken or not all data are fully received
            // Worked example: with flags 0x0007 the charger error is at byte 2, the two status
            // bytes are at 3 and 4, and the shared temperature byte is at 5, which leaves the
            // cursor at 6.
            if (hasFlag(0)) {
                // getIntValue returns null for an offset past the end of the value. Calling
                // intValue on that null throws NullPointerException, which the catch below treats
                // as incomplete data.
                chargerSystemError = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, position).intValue();
                position++;
            }

            if (hasFlag(1)) {
                int chargerSystemStatusValue1 = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, position);
                position++;
                int chargerSystemStatusValue2 = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, position);
                position++;
                chargerSystemStatus = new SystemStatus(
                        chargerSystemStatusValue1,
                        chargerSystemStatusValue2);
            }

            // Bits 2 and 7 share one byte, which is read once if either bit is set. For this
            // reason holder 2's temperature is taken here, not after bit 6.
            if (hasFlag(2) || hasFlag(7)) {
                int value1 = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, position);
                position++;
                if (hasFlag(2)) {
                    // resolveValue gets offset 0 for holder 1 and offset 2 for holder 2, each with
                    // width 2, to pick that holder's part of the shared byte.
                    holder1TemperatureStatus = TemperatureStatus.fromCode(resolveValue(value1, 0, 2));
                }
                if (hasFlag(7)) {
                    holder2TemperatureStatus = TemperatureStatus.fromCode(resolveValue(value1, 2, 2));
                }
            }

            if (hasFlag(3)) {
                holder1Error = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                        position).intValue();
                position++;
            }

            if (hasFlag(4)) {
                holder1Warning = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                        position).intValue();
                position++;
            }

            // The four raw bytes are joined by ByteUtils. Indexing the array directly means a
            // short payload throws ArrayIndexOutOfBoundsException instead of producing null.
            if (hasFlag(5)) {
                holder1SystemError = ByteUtils.bytesToLong32(
                        value[position], value[position + 1], value[position + 2], value[position + 3]);
                position += 4;
            }

            if (hasFlag(6)) {
                int lastExperienceId = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, position);
                position++;
                int lastExperienceStatus = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, position);
                position++;
                holder1LastExperienceInfo = new ExperienceInfo(lastExperienceId, lastExperienceStatus);
            }

            if (hasFlag(8)) {
                holder2Error = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                        position).intValue();
                position++;
            }

            if (hasFlag(9)) {
                holder2Warning = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                        position).intValue();
                position++;
            }

            if (hasFlag(10)) {
                holder2SystemError = ByteUtils.bytesToLong32(
                        value[position], value[position + 1], value[position + 2], value[position + 3]);
                position += 4;
            }

            // Last field in the layout, so the cursor is not moved past its second byte.
            if (hasFlag(11)) {
                int lastExperienceId = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, position);
                position++;
                int lastExperienceStatus = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, position);
                holder2LastExperienceInfo = new ExperienceInfo(lastExperienceId, lastExperienceStatus);
            }

            // Fields parsed before a failure keep their values even though this line is skipped.
            fullyReceived = true;
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
            Log.w(TAG, "Is not fully received");
        }
    }

    public boolean isFullyReceived() {
        return fullyReceived;
    }

    /**
     * True when the holder 1 error, system error or warning, or the charger error, decodes to at
     * least one entry. Null fields are skipped, and the holder 2 fields play no part here.
     */
    public boolean hasErrors() {
        return (
                (getHolder1Error() != null &&
                        ErrorSource.fromCode(getHolder1Error()).size() > 0)
                        || (getHolder1SystemError() != null &&
                        SystemError.fromCode(getHolder1SystemError()).size() > 0)
                        || (getHolder1Warning() != null &&
                        ErrorType.fromCode(getHolder1Warning()).size() > 0)
                        || (getChargerSystemError() != null &&
                        ChargerError.fromCode(getChargerSystemError()).size() > 0)
        );
    }

    public int getFlags() {
        return flags;
    }

    public Integer getChargerSystemError() {
        return chargerSystemError;
    }

    public SystemStatus getChargerSystemStatus() {
        return chargerSystemStatus;
    }

    public TemperatureStatus getHolder1TemperatureStatus() {
        return holder1TemperatureStatus;
    }

    public TemperatureStatus getHolder2TemperatureStatus() {
        return holder2TemperatureStatus;
    }

    public Integer getHolder1Error() {
        return holder1Error;
    }

    public Integer getHolder1Warning() {
        return holder1Warning;
    }

    public Long getHolder1SystemError() {
        return holder1SystemError;
    }

    public ExperienceInfo getHolder1LastExperienceInfo() {
        return holder1LastExperienceInfo;
    }

    public Integer getHolder2Error() {
        return holder2Error;
    }

    public Integer getHolder2Warning() {
        return holder2Warning;
    }

    public Long getHolder2SystemError() {
        return holder2SystemError;
    }

    public ExperienceInfo getHolder2LastExperienceInfo() {
        return holder2LastExperienceInfo;
    }

    @Override
    public String toString() {
        // Flags print in binary so set bits can be matched against the field order; fields never
        // read print as null.
        return "DeviceStatus{" +
                "\n flags (binary)=" + Integer.toBinaryString(flags) +
                ",\n chargerSystemError=" + chargerSystemError +
                ",\n chargerSystemStatus=" + chargerSystemStatus +

                ",\n holder1TemperatureStatus=" + holder1TemperatureStatus +
                ",\n holder2TemperatureStatus=" + holder2TemperatureStatus +

                ",\n holder1Error=" + holder1Error +
                ",\n holder1Warning=" + holder1Warning +
                ",\n holder1SystemError=" + holder1SystemError +
                ",\n holder1LastExperienceInfo=" + holder1LastExperienceInfo +

                ",\n holder2Error=" + holder2Error +
                ",\n holder2Warning=" + holder2Warning +
                ",\n holder2SystemError=" + holder2SystemError +
                ",\n holder2LastExperienceInfo=" + holder2LastExperienceInfo +
                "\n}";
    }

    /**
     * Builds a status holding only the charger error and the holder 1 error, warning and system
     * error, which is enough for hasErrors to evaluate. isFullyReceived stays false.
     */
    public static class Factory {
        public static DeviceStatus create(Integer chargerSystemError,
                                          Integer holder1Error,
                                          Integer holder1Warning,
                                          Long holder1SystemError) {
            DeviceStatus deviceStatus = new DeviceStatus();
            deviceStatus.chargerSystemError = chargerSystemError;
            deviceStatus.holder1Error = holder1Error;
            deviceStatus.holder1Warning = holder1Warning;
            deviceStatus.holder1SystemError = holder1SystemError;
            return deviceStatus;
        }
    }

}
