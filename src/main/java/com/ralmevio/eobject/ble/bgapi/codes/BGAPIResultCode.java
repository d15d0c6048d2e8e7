/*
 * Pairs each BGAPI command-level failure with its numeric code and description for the ResultCode
 * contract; the codes run contiguously from 0x0180 to 0x018B in the 0x01xx range.
 */
package com.ralmevio.eobject.ble.bgapi.codes;

public enum BGAPIResultCode implements ResultCode {
	INVALID_PARAMETER(0x0180, "Command contained invalid parameter"),
	DEVICE_IN_WRONG_STATE(0x0181, "Device is in wrong state to receive command"),
	OUT_OF_MEMORY(0x0182, "Device has run out of memory"),
	FEATURE_NOT_IMPLEMENTED(0x0183, "Feature is not implemented"),
	COMMAND_NOT_RECOGNIZED(0x0184, "Command was not recognized"),
	TIMEOUT(0x0185, "Command or Procedure failed due to timeout"),
	NOT_CONNECTED(0x0186, "Connection handle passed to command is not a valid handle"),
	FLOW(0x0187, "Command would cause either underflow or overflow error"),
	USER_ATTRIBUTE(0x0188, "User attribute was accessed through API which is not supported"),
	INVALID_LICENSE_KEY(0x0189, "No valid license key found"),
	COMMAND_TOO_LONG(0x018A, "Command maximum length exceeded"),
	OUT_OF_BONDS(0x018B, "Bonding procedure can't be started because device has no space left " + 
						 "for bond.");
	
	/**
	 * Set once per constant by the constructor; getCode returns it unchanged, e.g. 0x0185 for
	 * TIMEOUT.
	 */
	private int code;
	private String description;
	
	private BGAPIResultCode(int code, String description){
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return this.code;
	}

	/**
	 * Returns the text exactly as written in the constant's declaration.
	 */
	public String getDescription() {
		return this.description;
	}
}
