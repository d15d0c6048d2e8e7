/*
 * Maps the numeric attribute-value codes 0 to 5 to constants; forType scans all constants and
 * returns null for any other code.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attclient;

public enum AttributeValueType {

	READ(0),
	NOTIFY(1),
	INDICATE(2),
	READ_BY_TYPE(3),
	READ_BLOB(4),
	INDICATE_RSP_REQ(5);
	
	private int value;
	
	private AttributeValueType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static AttributeValueType forType(int type) {
		for (AttributeValueType item : AttributeValueType.values()) {
			if (item.value == type) {
				return item;
			}
		}
		return null;
	}
	
}
