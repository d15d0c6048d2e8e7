/*
 * Maps the one-byte AD type codes of advertising and scan response records to names, and back
 * through forValue.
 */
package com.ralmevio.eobject.ble.enums;

/**
 * Types of the records of advertising and scan response data (the AD types of the Bluetooth
 * assigned numbers).
 */
public enum AdvertisingDataType {
	/**
	 * Not every code in the range is listed (0x0B, 0x0C and 0x13 are not), and forValue returns
	 * null for those.
	 */
	FLAGS(0x01),
	INCOMPLETE_LIST_16BIT_SERVICE_IDS(0x02),
	COMPLETE_LIST_16BIT_SERVICE_IDS(0x03),
	INCOMPLETE_LIST_32BIT_SERVICE_IDS(0x04),
	COMPLETE_LIST_32BIT_SERVICE_IDS(0x05),
	INCOMPLETE_LIST_128BIT_SERVICE_IDS(0x06),
	COMPLETE_LIST_128BIT_SERVICE_IDS(0x07),
	SHORTENED_LOCAL_NAME(0x08),
	COMPLETE_LOCAL_NAME(0x09),
	TX_POWER_LEVEL(0x0A),
	CLASS_OF_DEVICE(0x0D),
	SIMPLE_PAIRING_HASH(0x0E),
	SIMPLE_PAIRING_RANDOMIZER(0x0F),
	SECURITY_MANAGER_TK_VALUE(0x10),
	SECURITY_MANAGER_OOB_FLAGS(0x11),
	SLAVE_CONNECTION_INTERVAL_RANGE(0x12),
	LIST_16BIT_SERVICE_SOLICITATION_UUIDS(0x14),
	LIST_128BIT_SERVICE_SOLICITATION_UUIDS(0x15),
	SERVICE_DATA_16BIT(0x16),
	PUBLIC_TARGET_ADDRESS(0x17),
	RANDOM_TARGET_ADDRESS(0x18),
	APPEARANCE(0x19),
	ADVERTISING_INTERVAL(0x1A),
	LE_BLUETOOTH_DEVICE_ADDRESS(0x1B),
	LE_ROLE(0x1C),
	LIST_32BIT_SERVICE_SOLICITATION_UUIDS(0x1F),
	SERVICE_DATA_32BIT(0x20),
	SERVICE_DATA_128BIT(0x21),
	URI(0x24),
	/**
	 * 0xFF is the unsigned value; a signed byte read as -1 would not match it.
	 */
	MANUFACTURER_SPECIFIC_DATA(0xFF);

	private int value;

	private AdvertisingDataType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Returns null for a type not listed here.
	 */
	public static AdvertisingDataType forValue(int value) {
		// Linear search over the constants that compares ints, so callers must pass the unsigned
		// type byte (b & 0xFF).
		for (AdvertisingDataType item : values()) {
			if (item.value == value) {
				return item;
			}
		}
		return null;
	}
}
