/*
 * Numeric discover modes; scanLE sends the chosen value with the BGAPI discover command.
 */
package com.ralmevio.eobject.ble.bgapi.managers.gap;

public enum GAPDiscoverMode {
	GAP_DISCOVER_LIMITED(0),
	GAP_DISCOVER_GENERIC(1),
	GAP_DISCOVER_OBSERVATION(2);
	
	private int value;
	
	private GAPDiscoverMode(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
