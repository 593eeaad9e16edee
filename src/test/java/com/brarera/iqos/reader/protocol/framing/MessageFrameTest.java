/*
 * Checks MessageFrame.parse, which turns a frame's bytes and a hop count into a typed message. The
 * header gives the type, length and flags. Subclasses such as TimeCommand, HolderStatusCommand and
 * ScpErrorMessage read the payload. A frame built by TimeCommand.writeRequest must parse back to
 * its own type. An unknown header becomes UnknownMessage, or ScpErrorMessage when the error flag
 * is set.
 */
package com.brarera.iqos.reader.protocol.framing;

import com.brarera.iqos.reader.command.HolderStatusCommand;
import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.message.time.TimeCommand;
import com.brarera.iqos.reader.protocol.framing.message.ScpErrorMessage;
import com.brarera.iqos.reader.protocol.framing.message.UnknownMessage;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Header byte 0 holds the low address bits, the length code and the flags; byte 1 the rest of the
 * address. The type is decoded from the whole header and, where headers repeat, the hop count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageFrameTest {

    @Test
    public void headerBitsGiveAddressLengthAndFlags() {
        // C0 01: response and write flags, length code 0, address 4
        MessageFrame response = MessageFrame.parse(new byte[]{(byte) 0xC0, 0x01}, 0);
        assertEquals(MessageType.WRITE_TIME_RESPONSE, response.getType());
        assertEquals(4, response.getAddress());
        assertEquals(0, response.getLength());
        assertTrue(response.isBroadcast());
        assertTrue(response.isResponseRequired());
        assertFalse(response.isAckRequested());

        // 84 01 + 4 bytes: length code 1, the time little-endian
        TimeCommand time = (TimeCommand) MessageFrame.parse(new byte[]{(byte) 0x84, 0x01, 0x10, 0x27, 0, 0}, 0);
        assertEquals(MessageType.READ_TIME_RESPONSE, time.getType());
        assertEquals(4, time.getLength());
        // The payload 10 27 00 00, read little-endian, is 0x2710 = 10000.
        assertEquals(10000, time.getTime());

        // a request written with the same layout reads back as the same type
        TimeCommand write = TimeCommand.writeRequest(10000);
        assertEquals(MessageType.WRITE_TIME_REQUEST, MessageFrame.parse(write.toBytes(), 0).getType());
        // 2 header bytes plus 4 time bytes.
        assertEquals(6, write.toBytes().length);
    }

    @Test
    public void sameHeaderIsToldApartByHopCount() {
        // These six bytes parse as charger battery information at hop count 0 and as holder status
        // at hop count 1.
        byte[] status = {(byte) 0x85, 0x20, 0x32, 0, 0, 0};
        assertEquals(MessageType.READ_CHARGER_BATTERY_INFORMATION_RESPONSE, MessageFrame.parse(status, 0).getType());
        MessageFrame holder = MessageFrame.parse(status, 1);
        assertEquals(MessageType.READ_HOLDER_STATUS_RESPONSE, holder.getType());
        // With payload byte 0x32, HolderStatusCommand reports the holder as cleaning.
        assertTrue(((HolderStatusCommand) holder).isCleaning());
    }

    @Test
    public void errorFlagOnUnknownHeaderIsScpError() {
        // A5 02: error response (bits 7 and 5) of address 9, payload: protocol error 1 (framing), framing error 1
        MessageFrame framing = MessageFrame.parse(new byte[]{(byte) 0xA5, 0x02, 1, 1, 0, 0}, 0);
        assertTrue(framing instanceof ScpErrorMessage);
        assertEquals(ProtocolError.FRAMING_ERROR, ((ScpErrorMessage) framing).getProtocolError());
        assertEquals(FramingError.BAD_PAYLOAD_CRC, ((ScpErrorMessage) framing).getFramingError());
        assertTrue(((ScpErrorMessage) framing).isFatal());

        // At hop count 1 with protocol error 5, the error is not fatal and carries no framing
        // error.
        ScpErrorMessage noHolder = (ScpErrorMessage) MessageFrame.parse(new byte[]{(byte) 0xA5, 0x02, 5, 0, 0, 0}, 1);
        assertEquals(ProtocolError.NO_DEVICE_AT_REQUESTED_HOP_COUNT, noHolder.getProtocolError());
        assertNull(noHolder.getFramingError());
        assertFalse(noHolder.isFatal());

        // without the error flag an unknown header is just unknown
        assertTrue(MessageFrame.parse(new byte[]{(byte) 0x85, 0x02}, 0) instanceof UnknownMessage);
    }
}
