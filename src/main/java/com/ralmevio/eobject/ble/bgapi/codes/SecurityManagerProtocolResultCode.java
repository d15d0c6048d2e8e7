/*
 * Enumerates Security Manager Protocol pairing failures with numeric codes in the 0x0301 to 0x030A
 * range and descriptions, exposed through ResultCode.
 */
package com.ralmevio.eobject.ble.bgapi.codes;

public enum SecurityManagerProtocolResultCode implements ResultCode {
	PASSKEY_ENTRY_FAILED(0x0301, "The user input of passkey failed, for example, the user " + 
								 "cancelled the operation"),
	OOB_DATA_IS_NOT_AVAILABLE(0x0302, "Out of Band data is not available for authentication"),
	AUTHENTICATION_REQUIREMENTS(0x0303, "The pairing procedure cannot be performed as " + 
										"authentication requirements cannot be met due to IO " + 
										"capabilities of one or both devices"),
	CONFIRM_VALUE_FAILED(0x0304, "The confirm value does not match the calculated compare " + 
								 "value"),
	PAIRING_NOT_SUPPORTED(0x0305, "Pairing is not supported by the device"),
	ENCRYPTION_KEY_SIZE(0x0306, "The resultant encryption key size is insufficient for the " + 
								"security requirements of this device"),
	COMMAND_NOT_SUPPORTED(0x0307, "The SMP command received is not supported on this device"),
	UNSPECIFIED_REASON(0x0308, "Pairing failed due to an unspecified reason"),
	/**
	 * Describes a refusal based on the time since a previous pairing or security request, not on
	 * the request's content.
	 */
	REPEATED_ATTEMPTS(0x0309, "Pairing or authentication procedure is disallowed because too " +
							  "little time has elapsed since last pairing request or security " +
							  "request"),
	/**
	 * Covers two cases in one code: a command of invalid length or a parameter out of range.
	 */
	INVALID_PARAMETERS(0x030A, "The Invalid Parameters error code indicates: the command length " +
							"is invalid or a parameter is outside of the specified range.");
	
	/**
	 * Set once per constant in the constructor; e.g. PAIRING_NOT_SUPPORTED holds 0x0305.
	 */
	private int code;
	private String description;
	
	private SecurityManagerProtocolResultCode(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return this.code;
	}

	public String getDescription() {
		return description;
	}
}
