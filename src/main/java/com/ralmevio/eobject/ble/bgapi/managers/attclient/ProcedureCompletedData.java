/*
 * Payload of a PROCEDURE_COMPLETED event: the mapped result code and the characteristic handle.
 * findInformation and writeAttribute wait for this event and throw unless the code is
 * CommonResultCode.SUCCESS.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attclient;

import com.ralmevio.eobject.ble.bgapi.codes.ResultCode;

public class ProcedureCompletedData extends AttclientEventData {

	private ResultCode resultCode;
	private int chrhandle;
	
	public ProcedureCompletedData(ResultCode resultCode,int chrhandle) {
		this.resultCode = resultCode;
		this.chrhandle = chrhandle;
	}

	public ResultCode getResultCode() {
		return resultCode;
	}

	public int getChrhandle() {
		return chrhandle;
	}

	@Override
	public String toString() {
		return "ProcedureCompletedData [resultCode=" + resultCode + ", chrhandle=" + chrhandle + "]";
	} 
	
}
