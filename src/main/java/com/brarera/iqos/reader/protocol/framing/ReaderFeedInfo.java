/*
 * Wraps one SCP feed in both directions. The private constructor, reached only through Builder,
 * prefixes an outgoing frame with its hop count. The public constructor drops the fragment counter
 * from a merged received value and parses the rest into a MessageFrame.
 */
package com.brarera.iqos.reader.protocol.framing;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * One SCP feed: a hop count byte (0 = charger, 1 = holder behind it) followed by the frame. On
 * receipt the characteristic value still starts with the fragment counter, which is skipped.
 */
@TargetApi(18)
public class ReaderFeedInfo {

	/**
	 * Number of bytes before the hop count in a received value.
	 */
	private static final int FEED_OFFSET = 1;

	private final int sequence;
	private final MessageFrame frame;
	/**
	 * Holds the hop count followed by the frame bytes in both directions. toBytes returns this
	 * same array.
	 */
	private final byte[] data;

	/**
	 * Reads frame.toBytes(), so setFrame must be called on the Builder before build.
	 */
	private ReaderFeedInfo(MessageFrame frame, int sequence) {
		this.frame = frame;
		this.sequence = sequence;
		byte[] frameBytes = frame.toBytes();
		data = new byte[frameBytes.length + 1];
		data[0] = (byte) sequence;
		System.arraycopy(frameBytes, 0, data, 1, frameBytes.length);
	}

	/**
	 * Reads a completed, merged value: [fragment counter][hop count][header][payload]. A value too
	 * short for a header gives no frame, and isReady is false.
	 */
	public ReaderFeedInfo(BluetoothGattCharacteristic characteristic) {
		byte[] value = characteristic.getValue();
		int length = value == null ? 0 : value.length - FEED_OFFSET;
		// Needs a hop count plus a full header. A null value counts as length 0 and gives the
		// empty, not-ready feed.
		if (length < 1 + MessageFrame.HEADER_LENGTH) {
			sequence = 0;
			frame = null;
			data = new byte[0];
			return;
		}
		data = new byte[length];
		System.arraycopy(value, FEED_OFFSET, data, 0, length);
		// For a received value [7][1][header][payload], data starts at the 1, so the sequence is 1
		// and frameBytes holds the header and payload.
		sequence = data[0] & 0xFF;
		byte[] frameBytes = new byte[length - 1];
		System.arraycopy(data, 1, frameBytes, 0, frameBytes.length);
		frame = MessageFrame.parse(frameBytes, sequence);
		// Stores the hop count on the parsed frame as well, so the frame carries it on its own.
		frame.setSequence(sequence);
	}

	public int getLength() {
		return data.length;
	}

	public byte[] toBytes() {
		return data;
	}

	public MessageFrame getFrame() {
		return frame;
	}

	public int getSequence() {
		return sequence;
	}

	public boolean isReady() {
		return frame != null;
	}

	public static class Builder {
		private MessageFrame frame;
		private int sequence;

		public Builder setFrame(MessageFrame frame) {
			this.frame = frame;
			return this;
		}

		public Builder setSequence(int sequence) {
			this.sequence = sequence;
			return this;
		}

		public ReaderFeedInfo build() {
			return new ReaderFeedInfo(frame, sequence);
		}
	}
}
