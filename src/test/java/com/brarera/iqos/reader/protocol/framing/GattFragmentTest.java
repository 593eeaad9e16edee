/*
 * Round-trips a ReaderFeedInfo through GattFragment. The sending side turns a feed into byte
 * arrays of at most 20 bytes. The receiving side starts a GattFragment from the first
 * characteristic value and passes each later one to merge until isComplete. Byte 0 of every array
 * is the count of fragments still to follow. In the first array, byte 1 carries the feed's
 * sequence and the frame begins at byte 2.
 */
package com.brarera.iqos.reader.protocol.framing;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;

import com.brarera.iqos.reader.message.MessageType;
import com.brarera.iqos.reader.message.time.WriteProgramBlockResponse;
import com.brarera.iqos.reader.message.time.SerialNumberResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Fragments carry a countdown of the fragments still to come; the receiver merges them until the
 * count reaches 0 and then reads the hop count and the frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GattFragmentTest {

    /**
     * Wraps raw bytes as a characteristic value, as a notification would carry them. The UUID is
     * random because the test uses only the value.
     */
    private static BluetoothGattCharacteristic characteristic(byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        characteristic.setValue(value);
        return characteristic;
    }

    @Test
    public void feedIsSplitWithCountdownAndMergedBack() {
        // The values 1 to 22 make a dropped or shifted byte show up in the frame comparison.
        byte[] block = new byte[22];
        for (int i = 0; i < block.length; i++) {
            block[i] = (byte) (i + 1);
        }
        WriteProgramBlockResponse request = WriteProgramBlockResponse.createWriteRequest(5, block);
        ReaderFeedInfo feed = new ReaderFeedInfo.Builder().setFrame(request).setSequence(request.getSequence()).build();

        // hop byte + 26-byte frame = 27 bytes: 19 in the first fragment, 8 in the last
        List<byte[]> fragments = new GattFragment(feed).toFragments();
        // Worked split: 27 bytes of payload plus one countdown byte per array give 1 + 19 = 20
        // bytes, then 1 + 8 = 9 bytes.
        assertEquals(2, fragments.size());
        assertEquals(20, fragments.get(0).length);
        assertEquals(9, fragments.get(1).length);
        // The countdown reads 1 with one fragment still to come, and 0 on the last.
        assertEquals(1, fragments.get(0)[0]);
        assertEquals(0, fragments.get(1)[0]);
        assertEquals(1, fragments.get(0)[1]);
        // After the countdown and sequence bytes come the frame's two header bytes, which identify
        // the write-program-block request.
        assertArrayEquals(MessageType.WRITE_PROGRAM_BLOCK_REQUEST.getHeaderByteArray(), Arrays.copyOfRange(fragments.get(0), 2, 4));

        BluetoothGattCharacteristic first = characteristic(fragments.get(0));
        GattFragment received = new GattFragment(first);
        assertFalse(received.isComplete());
        // The count of remaining fragments is read from the first array's countdown byte.
        assertEquals(1, received.getRemainingFragments());

        received.merge(characteristic(fragments.get(1)));
        assertTrue(received.isComplete());
        ReaderFeedInfo merged = received.getMessage();
        assertTrue(merged.isReady());
        assertEquals(1, merged.getSequence());
        assertEquals(MessageType.WRITE_PROGRAM_BLOCK_REQUEST, merged.getFrame().getType());
        // The merged frame serializes to the same bytes as the request it came from.
        assertArrayEquals(request.toBytes(), merged.getFrame().toBytes());

        // A feed that fits goes as one final fragment.
        List<byte[]> single = new GattFragment(new ReaderFeedInfo.Builder()
                .setFrame(SerialNumberResponse.createChargerReadRequest()).setSequence(0).build()).toFragments();
        assertEquals(1, single.size());
        // A single array reads: countdown 0, sequence 0, then the two header bytes of the charger
        // serial read request, with no payload.
        assertArrayEquals(new byte[]{0, 0, 0x01, 0x00}, single.get(0));
    }
}
