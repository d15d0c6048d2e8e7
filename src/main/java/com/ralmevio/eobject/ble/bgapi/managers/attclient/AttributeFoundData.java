/*
 * Payload of an ATTRIBUTE_FOUND event: the chrdecl, value and properties integers as the callback
 * reported them, and a uuid that AttclientManager has already passed through ByteHelper.reverse.
 * The uuid array is stored as given, and toString prints it in hex.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attclient;

import com.ralmevio.eobject.ble.helpers.ByteHelper;

public class AttributeFoundData extends AttclientEventData {

	private int chrdecl;
	private int value;
	private int properties;
	private byte[] uuid;
	
	public AttributeFoundData(int chrdecl, int value, int properties, byte[] uuid) {
		this.chrdecl = chrdecl;
		this.value = value;
		this.properties = properties;
		this.uuid = uuid;
	}

	public int getChrdecl() {
		return chrdecl;
	}

	public int getValue() {
		return value;
	}

	public int getProperties() {
		return properties;
	}

	public byte[] getUuid() {
		return uuid;
	}

	@Override
	public String toString() {
		return "AttributeFoundData [chrdecl=" + chrdecl + ", value=" + value + ", properties=" + properties + ", uuid=" + ByteHelper.toHexString(uuid) + "]";
	}

}
