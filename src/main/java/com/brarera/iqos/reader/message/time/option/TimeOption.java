/*
 * Holds a flag and a value that encode packs into one byte, flag in bit 7.
 */
package com.brarera.iqos.reader.message.time.option;

public class TimeOption {
	
	private boolean flag;
	private int value;
	
	public TimeOption(boolean flag, int value) {
		this.flag = flag;
		// Values above 0x7F are clamped, e.g. 200 becomes 127, so with flag true encode returns
		// 0xFF.
		if(value > 0x7F) {
			value = 0x7F;
		}
		this.value = value;
	}
	
	public boolean getFlag() {
		return flag;
	}

	public int getValue() {
		return value;
	}

	public int encode() {
		return (getFlag() ? 1 : 0) << 7 | getValue();
	}
}
