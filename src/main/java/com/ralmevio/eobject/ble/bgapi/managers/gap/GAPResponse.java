/*
 * Immutable record of one GAP command reply, built by GapManager's callbacks. It holds which
 * command answered, its result code and, for connect replies, the connection handle.
 */
package com.ralmevio.eobject.ble.bgapi.managers.gap;

import com.ralmevio.eobject.ble.bgapi.codes.ResultCode;

public class GAPResponse {

	private GAPResponseType type;
	private ResultCode resultCode;
	/**
	 * Null for replies that carry no handle; GapManager.connect unboxes it after a CONNECT_DIRECT
	 * reply, whose callback always supplies one.
	 */
	private Integer connection_handle;

	/**
	 * Used for replies without a handle, leaving it null so toString omits it.
	 */
	public GAPResponse(GAPResponseType type, ResultCode resultCode) {
		this(type, resultCode, null);
	}

	public GAPResponse(GAPResponseType type, ResultCode resultCode, Integer connection_handle) {
		this.type = type;
		this.resultCode = resultCode;
		this.connection_handle = connection_handle;
	}

	public GAPResponseType getType() {
		return type;
	}

	public ResultCode getResultCode() {
		return resultCode;
	}

	public Integer getConnection_handle() {
		return connection_handle;
	}


	@Override
	public String toString() {
		return "GAPResponse [type=" + type + ", resultCode=" + resultCode
				+ (connection_handle != null ? ", connection_handle=" + connection_handle : "")  + "]";
	}

}
