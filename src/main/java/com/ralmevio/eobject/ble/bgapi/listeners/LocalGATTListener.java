/*
 * Callbacks for the local attribute database: change notices plus read and write requests that the
 * implementer must answer.
 */
package com.ralmevio.eobject.ble.bgapi.listeners;

import com.ralmevio.eobject.ble.bgapi.managers.attributes.AttributeChangeReason;
import com.ralmevio.eobject.ble.bgapi.managers.attributes.AttributesReadUserResponse;
import com.ralmevio.eobject.ble.bgapi.managers.attributes.AttributesWriteUserResponse;

public interface LocalGATTListener {
	public void onLocalAttributeChanged(int connection, AttributeChangeReason reason, int handle, byte[] value);
	/**
	 * The returned response object is the implementer's answer to the request.
	 */
	public AttributesReadUserResponse onReadUserRequest(int attHandle, int offset);
	public AttributesWriteUserResponse onWriteUserRequest(int attHandle, int offset, byte[] value);
}
