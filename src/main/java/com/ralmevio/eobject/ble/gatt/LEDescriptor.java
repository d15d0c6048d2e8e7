package com.ralmevio.eobject.ble.gatt;

import com.ralmevio.eobject.ble.helpers.ByteHelper;

/**
 * <p> A descriptor of a GATT characteristic: its type UUID and its handle. </p>
 */
public class LEDescriptor {

	/** the type UUID of the descriptor, most significant byte first. */
	private byte[] uuid;

	private int handle;

	public LEDescriptor(byte[] uuid, int handle) {
		this.uuid = uuid;
		this.handle = handle;
	}

	public byte[] getUuid() {
		return uuid;
	}

	public int getHandle() {
		return handle;
	}

	@Override
	public String toString() {
		return "LEDescriptor [uuid=" + ByteHelper.toHexString(uuid) + ", handle=" + handle + "]";
	}

}
