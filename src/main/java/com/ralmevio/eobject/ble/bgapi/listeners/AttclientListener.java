package com.ralmevio.eobject.ble.bgapi.listeners;

/**
 * Receives attribute client events. Every method takes the connection handle first, so one
 * listener can serve several links at once. Discovery callbacks such as onGroupFound,
 * onFindInformationFound, onAttributeFound and onFindByTypeValue may fire many times for a single
 * request. onProcedureCompleted ends the request, also when the peer answered with an error, so
 * per-request state must be kept until that call. The start and end handles from onGroupFound
 * bound the service inclusively: start 0x0001 and end 0x0005 cover five handles. UUID arrays vary
 * in length, 2 bytes for a 16-bit UUID and 16 bytes for a 128-bit one, so their length must be
 * checked before use. onAttributeFound passes the bytes as they came from the peer, and the
 * listener must parse them. onReserved carries no data at all.
 */
public interface AttclientListener {
	/*
	 * AttClient class
	 */
	/**
	 * This event is received when procedure completes. This event is received also if the device
	 * which is being queried for data returns an error.
	 * 
	 * @param connection Connection handle
	 * @param result Result code
	 * @param chrHandle Last Handle
	 */
	public void onProcedureCompleted(int connection, int result, int chrHandle);

	/**
	 * This event is triggered when receiving a response to group type read request: Read By Group
	 * Type Request.
	 * 
	 * @param connection Connection handle.
	 * @param start Start handle of found service.
	 * @param end End handle of found service.
	 * @param uuid Service UUID.
	 */
	public void onGroupFound(int connection, int start, int end, byte[] uuid);

	/**
	 * This event is triggered when receiving a response to Find Information Request.
	 * 
	 * @param connection Connection handle.
	 * @param chrHandle Characteristic handle.
	 * @param uuid Characteristic UUID.
	 */
	public void onFindInformationFound(int connection, int chrHandle, byte[] uuid);

	/**
	 * This event is triggered when receiving response to GATT: Find By Type Value request.
	 * 
	 * @param connection Connection handle.
	 * @param result Results from GATT client command, i.e. 0 for success
	 */
	public void onFindByTypeValue(int connection, int result);

	/**
	 * This event is received when the attribute client receives response to "Read By Group Type"
	 * request.
	 * 
	 * @param connection Connection handle
	 * @param result Results from GATT client command, i.e. 0 for success
	 */
	public void onReadByGroupType(int connection, int result);
	
	/**
	 * This event is received when the attribute client receives response to "Read by Type" request.
	 * 
	 * @param connection Connection handle
	 * @param result Results from GATT client command, i.e. 0 for success
	 */
	public void onReadByType(int connection, int result);

	/**
	 * This event is received when the attribute client receives response to "Find Information"
	 * request.
	 * 
	 * @param connection Connection handle
	 * @param result Results from GATT client command, i.e. 0 for success
	 */
	public void onFindInformation(int connection, int result);

	/**
	 * This event is received when the attribute client receives response to "Read by Handle"
	 * request.
	 * 
	 * @param connection Connection handle
	 * @param result Results from GATT client command, i.e. 0 for success
	 */
	public void onReadByHandle(int connection, int result);

	/**
	 * This event is received when the attribute client receives response to "Write by Handle"
	 * request.
	 * 
	 * @param connection Connection handle
	 * @param result Results from GATT client command, i.e. 0 for success
	 */
	public void onAttributeWrite(int connection, int result);

	/**
	 * This event is received when the attribute client receives response to "Write Command".
	 * 
	 * @param connection Connection handle
	 * @param result Results from GATT client command, i.e. 0 for success
	 */
	public void onWriteCommand(int connection, int result);

	/**
	 * This event is received when the attribute client receives response to "Indicate Confirm".
	 */
	public void onReserved();

	/**
	 * This event is received when the attribute client receives response to "Read Long Request"
	 * request.
	 * 
	 * @param connection Connection handle
	 * @param result Results from GATT client command, i.e. 0 for success
	 */
	public void onReadLong(int connection, int result);

	/**
	 * This event is received when the attribute client receives response to "Prepare Write
	 * Request".
	 * 
	 * @param connection Connection handle
	 * @param result Results from GATT client command, i.e. 0 for success
	 */
	public void onPrepareWrite(int connection, int result);

	/**
	 * This event is received when the attribute client receives response to "Execute Write
	 * Request".
	 * 
	 * @param connection Connection handle
	 * @param result Results from GATT client command, i.e. 0 for success
	 */
	public void onExecuteWrite(int connection, int result);

	/**
	 * This event is received when the attribute client receives response to "Read Multiple
	 * Request".
	 * 
	 * @param connection Connection handle
	 * @param result Results from GATT client command, i.e. 0 for success
	 */
	public void onReadMultiple(int connection, int result);

	/**
	 * This event is triggered when receiving an indication. The system automatically sends
	 * confirmation to queue.
	 * 
	 * @param connection Connection handle to peer.
	 * @param attHandle Attribute handle of sent indication
	 */
	public void onIndicated(int connection, int attHandle);

	/**
	 * This event is triggered when receiving a response to Read By Type Request. If there is more
	 * than one attribute available with the requested information, this event may be triggered
	 * multiple times. The packet contains all the data that was received as it was received from
	 * peer and it is up to user to parse the data.
	 * 
	 * @param connection Connection handle
	 * @param chrHandle Characteristic found (BLE 4.0)
	 * @param valueHandle Characteristic value handle (BLE 4.0)
	 * @param chrProperties Characteristic properties
	 * @param uuid Characteristic UUID(BLE 4.0)
	 */
	public void onAttributeFound(int connection, int chrHandle, int valueHandle, int chrProperties,
			byte[] uuid);

	/**
	 * This event is triggered when receiving a response to any BLE/GATT Client Request.
	 * 
	 * @param connection Connection handle to peer.
	 * @param attHandle Attribute handle read.
	 * @param type Attribute type.
	 * @param value Attribute value
	 */
	public void onAttributeValue(int connection, int attHandle, int type, byte[] value);
	
	/**
	 * This event is triggered when receiving Read By type response.
	 * 
	 * @param connection Connection handle to peer.
	 * @param values received data
	 */
	public void onReadMultipleResponse(int connection, byte[] values);
}
