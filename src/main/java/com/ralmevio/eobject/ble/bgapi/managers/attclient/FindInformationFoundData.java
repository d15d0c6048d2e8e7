/*
 * Payload of a FIND_INFORMATION_FOUND event; findInformation turns a batch of these into a map
 * from chrhandle to uuid, and the uuid has already been passed through ByteHelper.reverse.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attclient;

import com.ralmevio.eobject.ble.helpers.ByteHelper;

public class FindInformationFoundData extends AttclientEventData {

	private int chrhandle;
	private byte[] uuid;
	
	public FindInformationFoundData(int chrhandle, byte[] uuid) {
		this.chrhandle = chrhandle;
		this.uuid = uuid;
	}

	public int getChrhandle() {
		return chrhandle;
	}

	public byte[] getUuid() {
		return uuid;
	}

	@Override
	public String toString() {
		return "FindInformationFoundData [chrhandle=" + chrhandle + ", uuid=" + ByteHelper.toHexString(uuid) + "]";
	}	
	
}
