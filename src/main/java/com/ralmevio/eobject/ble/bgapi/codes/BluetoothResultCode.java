/*
 * Lists Bluetooth controller and link-layer failure conditions, each with a numeric code in the
 * 0x02xx range and a description, exposed through ResultCode. The codes are sparse: 0x0205 to
 * 0x0209 are contiguous, then values jump, e.g. to 0x020C and 0x0212, so values such as 0x020A
 * have no constant.
 */
package com.ralmevio.eobject.ble.bgapi.codes;

public enum BluetoothResultCode implements ResultCode {
	AUTHENTICATION_FAILURE(0x0205, "Pairing or authentication failed due to incorrect results " + 
								   "in the pairing or authentication procedure. This could be " + 
								   "due to an incorrect PIN or Link Key"),
	PIN_OR_KEY_MISSING(0x0206, "Pairing failed because of missing PIN, or authentication " + 
							   "failed because of missing Key."),
	MEMORY_CAPACITY_EXCEEDED(0x0207, "Controller is out of memory."),
	CONNECTION_TIMEOUT(0x0208, "Link supervision timeout has expired."),
	CONNECTION_LIMIT_EXCEEDED(0x0209, "Controller is at limit of connections it can support."),
	COMMAND_DISALLOWED(0x020C, "Command requested cannot be executed because the Controller is " + 
							   "in a state where it cannot process this command at this time."),
	INVALID_COMMAND_PARAMETERS(0x0212, "Command contained invalid parameters."),
	REMOTE_USER_TERMINATED_CONNECTION(0x0213, "User on the remote device terminated the " + 
											  "connection."),
	/**
	 * Distinguishes a disconnect started locally from REMOTE_USER_TERMINATED_CONNECTION (0x0213),
	 * which covers a disconnect started by the peer.
	 */
	CONNECTION_TERMINATED_BY_LOCAL_HOST(0x0216, "Local device terminated the connection."),
	LL_RESPONSE_TIMEOUT(0x0222, "Connection terminated due to link-layer procedure timeout."),
	LL_INSTANT_PASSED(0x0228, "Received link-layer control packet where instant was in the " + 
							  "past."),
	CONTROLLER_BUSY(0x023A, "Operation was rejected because the controller is busy and unable " + 
							"to process the request."),
	UNACCEPTABLE_CONNECTION_INTERVAL(0x023B, "The Unacceptable Connection Interval error code " + 
											 "indicates that the remote device terminated the " + 
										     "connection because of an unacceptable connection " + 
										     "interval."),
	DIRECTED_ADVERTISING_TIMEOUT(0x023C, "Directed advertising completed without a connection " + 
										 "being created."),
	MIC_FAILURE(0x023D, "Connection was terminated because the Message Integrity Check (MIC) " + 
						"failed on a received packet."),
	/**
	 * Per its description, this applies when a connection was initiated but no packets arrived
	 * from the remote end, unlike CONNECTION_TIMEOUT (0x0208), which is about supervision timeout
	 * expiry on a link.
	 */
	CONNECTION_FAILED_TO_BE_ESTABLISHED(0x023E, "LL initiated a connection but the connection " + 
												"has failed to be established. Controller did " + 
												"not receive any packets from remote end.");
	
	/**
	 * Set once by the constructor; getCode returns it as is.
	 */
	private int code;
	private String description;
	
	private BluetoothResultCode(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return this.code;
	}

	public String getDescription() {
		return this.description;
	}
}
