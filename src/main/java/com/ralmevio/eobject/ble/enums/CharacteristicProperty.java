package com.ralmevio.eobject.ble.enums;

import java.util.HashSet;
import java.util.Set;

/**
 * Property bits of a GATT characteristic declaration.
 */
public enum CharacteristicProperty {
	BROADCAST (0x01),
	READ (0x02),
	WRITE_WITHOUT_RESPONSE (0x04),
	WRITE (0x08),
	NOTIFY (0x10),
	INDICATE (0x20),
	AUTHENTICATED_SIGNED_WRITES (0x40),
	EXTENDED_PROPERTIES (0x80);

	private int flag;

	private CharacteristicProperty(int flag) {
		this.flag = flag;
	}

	/**
	 * Example: 0x12 yields READ and NOTIFY. A byte with 0x80 set is negative, and its sign bits
	 * match no other property.
	 */
	public static Set<CharacteristicProperty> forFlags(byte flags) {
		Set<CharacteristicProperty> result = new HashSet<CharacteristicProperty>();
		for (CharacteristicProperty property : values()) {
			if ((property.flag & flags) != 0) {
				result.add(property);
			}
		}
		return result;
	}
}
