/*
 * Maps connectable modes to the numeric codes exchanged with BGAPI. setMode sends these codes, and
 * forValue turns a reported code back into a constant for logging.
 */
package com.ralmevio.eobject.ble.bgapi.managers.gap;

public enum GAPConnectableMode {
	GAP_NON_CONNECTABLE(0),
	GAP_DIRECT_CONNECTABLE(1),
	GAP_UNDIRECTED_CONNECTABLE(2),
	GAP_SCANNABLE_NON_CONNECTABLE(3);
	
	private int value;
	
	private GAPConnectableMode(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Searches the constants in order; an unknown code gives null rather than an exception.
	 */
	public static GAPConnectableMode forValue(int value) {
		for (GAPConnectableMode item : GAPConnectableMode.values()) {
			if (item.value == value)
				return item;
		}
		return null;
	}
}
