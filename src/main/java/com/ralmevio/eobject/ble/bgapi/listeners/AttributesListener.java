package com.ralmevio.eobject.ble.bgapi.listeners;

/**
 * Events of the local attribute database. The connection is 0 when the access was local, so 0 here
 * means no link rather than a link handle. The offset is a position inside the value: a read at
 * offset 22 of a 30-byte value covers bytes 22 to 29. onWrite carries only the result code, not
 * the value written.
 */
public interface AttributesListener {
	/**
	 * This event is triggered when the system write attribute value.
	 * This means that event is generated for both local and remotely requested attribute
	 * writes.
	 * @param result Result code.
	 */
	public void onWrite(int result);
	
	/**
	 * This event is triggered when the system read attribute value.
	 * This means that event is generated for both local and remotely requested attribute
	 * reads.
	 * @param attHandle Attribute handle.
	 * @param offset Value offset.
	 * @param result Result code.
	 * @param value Attribute value
	 */
	public void onRead(int attHandle, int offset, int result, byte[] value);
	
	/**
	 * This event is triggered when the system is sending attribute type.
	 * @param attHandle Attribute handle.
	 * @param result Result code.
	 * @param uuid Attribute type.
	 */
	public void onReadType(int attHandle, int result, byte[] uuid);
	
	/**
	 * This event is triggered when the remote peer is sending values ?
	 */
	public void onUserResponse();
	
	/**
	 * This event is triggered when remote peer is requesting values of type?
	 * @param connection Connection handle related to the read operation, 0 if read was 
	 * local i.e. no connection handle.
	 * @param attHandle Attribute handle.
	 * @param offset Value offset.
	 */
	public void onUserRequest(int connection, int attHandle, int offset);
	
	/**
	 * This event is triggered when unrequested attribute change is detected in the local system.
	 * This means that this event is not generated for remote attribute changes.
	 * @param connection Connection handle related to the read operation, 0 if read was 
	 * local i.e. no connection handle.
	 * @param reason Reason for change
	 * @param attHandle Attribute handle.
	 * @param value Attribute value.
	 */
	public void onValue(int connection, int reason, int attHandle, int offset, byte[] value);
}
