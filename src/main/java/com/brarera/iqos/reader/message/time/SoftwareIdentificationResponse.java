/*
 * Reads a software version reply into major, minor and patch numbers and builds the read request,
 * a bare header sent with sequence 1.
 */
package com.brarera.iqos.reader.message.time;

import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;
import com.brarera.iqos.reader.protocol.framing.MessageFrame;
import com.brarera.iqos.reader.message.MessageType;

public class SoftwareIdentificationResponse extends MessageFrame {

  private static final String TAG = SoftwareIdentificationResponse.class.getSimpleName();

  private int majorVersion;
  private int minorVersion;
  private int patchVersion;
  
  public SoftwareIdentificationResponse(byte[] content, MessageType type) {
    super(content, type);
    Log.d(TAG, "Optional message data: " + ByteUtils.toHexString(payload));

    if (payload == null || payload.length < 5) {
      Log.e(TAG, "Invalid optional message data");
      return;
    }
    
    // Bytes 0 and 1 are skipped, which is why five bytes are required. Each value keeps the byte's
    // sign, so the range is -128..127.
    majorVersion = payload[2];
    minorVersion = payload[3];
    patchVersion = payload[4];
  }

  private SoftwareIdentificationResponse() {
    super(MessageType.READ_SOFTWARE_IDENTIFICATION_REQUEST.getHeaderByteArray(), 
        MessageType.READ_SOFTWARE_IDENTIFICATION_REQUEST);
  }
  
  public static SoftwareIdentificationResponse createReadRequest() {
    Log.d(TAG, "Creating Holder Read Request");    
    SoftwareIdentificationResponse request = new SoftwareIdentificationResponse();
    request.setSequence(1);
    return request;
  }

  /**
   * Example: bytes 1, 4 and 12 give "1.4.12"; a reply whose payload was too short gives "0.0.0"
   * because the fields were never set.
   */
  public String getVersionString() {
    return majorVersion + "." + minorVersion + "." + patchVersion;
  }
}
