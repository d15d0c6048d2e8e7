/*
 * Payload of a READ_MULTIPLE_RESPONSE event, keeping the handles byte array exactly as the
 * callback passed it; toString prints it in hex.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attclient;

import com.ralmevio.eobject.ble.helpers.ByteHelper;

public class ReadMultipleResponseData extends AttclientEventData {

	private byte[] handles;
	
	public ReadMultipleResponseData(byte[] handles) {
		this.handles = handles;
	}

	public byte[] getHandles() {
		return handles;
	}

	@Override
	public String toString() {
		return "ReadMultipleResponseData [handles=" + ByteHelper.toHexString(handles) + "]";
	}
	
}
