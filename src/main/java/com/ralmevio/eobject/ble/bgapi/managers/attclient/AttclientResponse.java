/*
 * Holds one command acknowledgement: the command it answers and its mapped result code.
 * AttclientManager keeps only the newest per connection and compares the type before trusting the
 * code. The two-argument constructor leaves the connection handle null, and toString omits it
 * then.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attclient;

import com.ralmevio.eobject.ble.bgapi.codes.ResultCode;

public class AttclientResponse {

	private AttclientResponseType type;
	private ResultCode resultCode;
	private Integer connectionHandle;
	
	public AttclientResponse(AttclientResponseType type, ResultCode resultCode) {
		this(type, resultCode, null);
	}
	
	public AttclientResponse(AttclientResponseType type, ResultCode resultCode, Integer connectionHandle) {
		this.type = type;
		this.resultCode = resultCode;
		this.connectionHandle = connectionHandle;
	}

	public AttclientResponseType getType() {
		return type;
	}

	public ResultCode getResultCode() {
		return resultCode;
	}

	public Integer getConnectionHandle() {
		return connectionHandle;
	}

	@Override
	public String toString() {
		return "AttclientResponse [type=" + type + ", resultCode=" + resultCode + (connectionHandle != null ? ", connection_handle=" + connectionHandle : "") + "]";
	}
	
}
