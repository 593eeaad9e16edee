/*
 * Builds read and write requests for the charger haptic profile and wraps the reply. Replies are
 * only logged: a payload of four or more bytes counts as a read response, and a shorter one is
 * accepted only for a write response. No field is decoded in either case. The write request
 * encodes one byte per TimeOption after the header.
 */
package com.brarera.iqos.reader.protocol.response.haptic;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.message.time.option.TimeOption;

import java.util.List;

public class ChargerHapticProfileResponse extends MessageFrame {

  private static final String TAG = ChargerHapticProfileResponse.class.getSimpleName();

  public ChargerHapticProfileResponse(byte[] content, MessageType type) {
    super(content, type);
    Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));

    if (payload == null || payload.length < 4) {
      if (type.equals(MessageType.WRITE_CHARGER_HAPTIC_PROFILE_RESPONSE)) {
        Log.d(TAG, "Creating ChargerHapticProfileCommand Write Response");
      } else {
        Log.e(TAG, "Invalid optional message data");
      }
      return;
    }

    Log.d(TAG, "Creating ChargerHapticProfileCommand Response");
  }

  private ChargerHapticProfileResponse() {
    super(MessageType.READ_CHARGER_HAPTIC_PROFILE_REQUEST.getHeaderByteArray(), 
        MessageType.READ_CHARGER_HAPTIC_PROFILE_REQUEST);
  }

  /**
   * @param content - byte array
   */
  public ChargerHapticProfileResponse(byte[] content) {
    super(content, MessageType.WRITE_CHARGER_HAPTIC_PROFILE_REQUEST);
  }

  public static ChargerHapticProfileResponse createReadRequest() {
    Log.d(TAG, "Creating Charger Haptic Profile Read Request");
    return new ChargerHapticProfileResponse();
  }

  /**
   * @param timeList - list of {@link TimeOption} items
   * @return request to write the haptic profile
   */
  public static ChargerHapticProfileResponse createWriteRequest(List<TimeOption> timeList) {
    Log.d(TAG, "Creating Charger Haptic Profile Write Request");
    // Bytes 0-1 hold the header, byte 2 is zero, and one byte per item follows from byte 3. With
    // 16 bytes at most 13 items fit; a 14th would throw ArrayIndexOutOfBoundsException. Unused
    // trailing bytes stay zero.
    byte[] content = new byte[16];
    byte[] header = MessageType.WRITE_CHARGER_HAPTIC_PROFILE_REQUEST.getHeaderByteArray();
    content[0] = header[0];
    content[1] = header[1];
    content[2] = (byte) 0;
    int i = 3;
    for (TimeOption t : timeList) {
      content[i] = (ByteUtils.intToByte(t.encode()));
      i++;
    }
    return new ChargerHapticProfileResponse(content);
  }

}
