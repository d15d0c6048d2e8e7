/*
 * Payload of a queued ATTRIBUTE_VALUE event: the attribute handle, the type decoded by
 * AttributeValueType.forType, which is null for an unknown code, and the raw value bytes that
 * readAttribute returns.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attclient;

import com.ralmevio.eobject.ble.helpers.ByteHelper;

public class AttributeValueData extends AttclientEventData {

	private int handle;
	private AttributeValueType type;
	private byte[] value;
	
	public AttributeValueData(int handle, AttributeValueType type, byte[] value) {
		this.handle = handle;
		this.type = type;
		this.value = value;
	}

	public int getHandle() {
		return handle;
	}

	public AttributeValueType getType() {
		return type;
	}

	public byte[] getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "AttributeValue [handle=" + handle + ", type=" + type + ", value=" + ByteHelper.toHexString(value) + "]";
	}
	
}
