/*
 * Splits outgoing messages into chunks of at most 20 bytes and reassembles incoming ones from
 * successive characteristic values. The first byte of every chunk counts the chunks still to come,
 * and a chunk whose counter is 0 completes the message. An incoming fragment is built from the
 * first value and then fed each later value through merge until isComplete is true, after which
 * getMessage returns the parsed ReaderFeedInfo.
 */
package com.brarera.iqos.reader.protocol.framing;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.brarera.iqos.reader.device.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TargetApi(18)
public class GattFragment {

	private static final String TAG = GattFragment.class.getSimpleName();

	private byte[] data;
	private int remainingFragments;
	private ReaderFeedInfo message;

	public GattFragment(BluetoothGattCharacteristic value) {
		Log.d(TAG, ByteUtils.toHexString(value.getValue()));
		this.data = value.getValue();
		readFragmentCount(value);
	}

	private void readFragmentCount(BluetoothGattCharacteristic value) {
		// Byte 0 is read as an unsigned counter (0-255). Only when it is 0 is the message parsed,
		// from the characteristic whose value still starts with that counter byte.
		remainingFragments = value.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
		Log.d(TAG, "Remaining fragments: " + remainingFragments);
		if (remainingFragments == 0) {
			message = new ReaderFeedInfo(value);
		}
	}

	/**
	 * Outgoing side: remainingFragments stays 0 and data stays null, so only toFragments is
	 * meaningful on an instance built this way.
	 */
	public GattFragment(ReaderFeedInfo message) {
		this.message = message;
	}

	// each fragment is a remaining-fragments counter followed by up to 19 message bytes
	public List<byte[]> toFragments() {
		List<byte[]> result = new ArrayList<byte[]>();
		int length = message.getLength();
		// Example: length 30 gives 2 fragments. The first is 20 bytes with counter 1 and carries
		// message bytes 0-18; the second is 12 bytes with counter 0 and carries bytes 19-29.
		// Length 0 gives no fragments.
		int fragments = (int) Math.ceil(length / 19D);
		byte[] data = message.toBytes();
		for (int i = 0; i < fragments; i++) {
			byte[] fragment = new byte[Math.min(length - i * 19 + 1, 20)];
			fragment[0] = (byte) (fragments - i - 1);
			System.arraycopy(data, i * 19, fragment, 1, fragment.length - 1);
			result.add(fragment);
		}
		return result;
	}

	public int getRemainingFragments() {
		return remainingFragments;
	}

	public boolean isComplete() {
		return remainingFragments == 0;
	}

	public ReaderFeedInfo getMessage() {
		return message;
	}

	// appends the new fragment without its counter byte and takes over its counter
	public GattFragment merge(BluetoothGattCharacteristic characteristic) {
		Log.d(TAG, "Merge with: " + ByteUtils.toHexString(characteristic.getValue()));
		// The old counter stays at index 0 until the next line replaces it, so the buffer is
		// always one counter followed by the joined message bytes.
		byte[] result = Arrays.copyOf(data, data.length + characteristic.getValue().length - 1);
		System.arraycopy(characteristic.getValue(), 1, result, data.length, characteristic.getValue().length - 1);
		result[0] = characteristic.getValue()[0];
		this.data = result;
		// The caller's characteristic is overwritten with the accumulated bytes, so
		// readFragmentCount and ReaderFeedInfo see the whole message rather than the last chunk.
		characteristic.setValue(data);

		readFragmentCount(characteristic);
		return this;
	}

	@Override
	public String toString() {
		return "";
	}
}
