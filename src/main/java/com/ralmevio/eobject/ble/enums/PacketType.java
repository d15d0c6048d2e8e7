package com.ralmevio.eobject.ble.enums;

/**
 * Packet types of BGAPI scan responses.
 */
public enum PacketType {
	CONNECTABLE(0),
	NON_CONNECTABLE(2),
	SCAN_RESPONSE(4),
	DISCOVERABLE(6);

	private int value;

	private PacketType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Returns null for any value not listed here.
	 */
	public static PacketType forValue(int value) {
		for (PacketType item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
}
