/*
 * Maps discoverable modes to BGAPI codes for setMode, and back through forValue when onModeChanged
 * logs a reported mode.
 */
package com.ralmevio.eobject.ble.bgapi.managers.gap;

public enum GAPDiscoverableMode {
	GAP_NON_DISCOVERABLE(0),
	GAP_LIMITED_DISCOVERABLE(1),
	GAP_GENERAL_DISCOVERABLE(2),
	GAP_BROADCAST(3),
	GAP_USER_DATA(4),
	/**
	 * 128 is not the next number in sequence; forValue matches it only on exact equality.
	 */
	GAP_ENHANCED_BROADCASTING(128);
	
	private int value;
	
	private GAPDiscoverableMode(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Returns null for an unlisted code such as 5, which the log then prints as null.
	 */
	public static GAPDiscoverableMode forValue(int value) {
		for (GAPDiscoverableMode item : GAPDiscoverableMode.values()) {
			if (item.value == value)
				return item;
		}
		return null;
	}
}
