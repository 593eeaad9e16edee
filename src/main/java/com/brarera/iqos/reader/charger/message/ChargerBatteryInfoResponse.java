/*
 * Decodes a charger battery reply into voltage, charge and temperature, and builds the matching
 * read request, which carries only the read header. Incoming frames go through the public
 * constructor, which reads the payload left by the MessageFrame constructor. Outgoing requests
 * come from createReadRequest.
 */
package com.brarera.iqos.reader.charger.message;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class ChargerBatteryInfoResponse extends MessageFrame {

  private static final String TAG = ChargerBatteryInfoResponse.class.getSimpleName();

  private int batteryVoltage;
  private int batteryCharge;
  private int batteryTemperature;

  /** Creates {@link ChargerBatteryInfoResponse}.
   * @param content array of bytes which contain message content
   * @param type type of message
   */
  public ChargerBatteryInfoResponse(byte[] content, MessageType type) {
    super(content, type);
    Log.d(TAG, "Creating Charger Battery Information Read Response");
    Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));

    // A payload shorter than four bytes leaves all three fields at 0 rather than throwing.
    if (payload == null || payload.length < 4) {
      Log.e(TAG, "Invalid optional message data");
      return;
    }

    batteryVoltage = ByteUtils.bytesToInt16(payload[0], payload[1]);
    // Masking with 0xFF reads the byte as unsigned, so 0xC8 gives 200 rather than -56, within the
    // range 0..255; the temperature byte below is read the same way.
    batteryCharge = (int) (payload[2] & 0xFF);
    batteryTemperature = (int) (payload[3] & 0xFF);
  }

  /**
   * This frame holds only the header and is typed as the read request; no payload bytes follow.
   */
  private ChargerBatteryInfoResponse() {
    super(MessageType.READ_CHARGER_BATTERY_INFORMATION_REQUEST.getHeaderByteArray(), 
        MessageType.READ_CHARGER_BATTERY_INFORMATION_REQUEST);
  }

  /**
   * @return request with read command to retrieve battery info
   */
  public static ChargerBatteryInfoResponse createReadRequest() {
    Log.d(TAG, "Creating Charger Battery Information Read Request");
    return new ChargerBatteryInfoResponse();
  }

  public int getBatteryVoltage() {
    return batteryVoltage;
  }

  public int getBatteryCharge() {
    return batteryCharge;
  }

  public int getBatteryTemperature() {
    return batteryTemperature;
  }
}
