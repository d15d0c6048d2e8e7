/*
 * Names the three advertising channels as distinct single-bit values. GapManager.setAdvParameters
 * adds them into one channel mask; for example, channels 37 and 39 give 0x05.
 */
package com.ralmevio.eobject.ble.bgapi.managers.gap;

public enum AdvChannel {
	CHANNEL37(0x01),
	CHANNEL38(0x02),
	CHANNEL39(0x04);	
	
	private int value;
	
	private AdvChannel(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
