package com.ralmevio.eobject.ble.enums;

/**
 * Bluetooth address types as BGAPI numbers them.
 */
public enum AddressType {
	PUBLIC(0),
	RANDOM(1);

	private int value;

	private AddressType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Returns null for any value not listed here.
	 */
	public static AddressType forValue(int value) {
		for (AddressType item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
}
