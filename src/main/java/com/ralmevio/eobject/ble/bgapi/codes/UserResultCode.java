/*
 * Defines result codes a user-side handler can report: SUCCESS as 0x0000 plus a subset of the
 * attribute protocol errors.
 */
package com.ralmevio.eobject.ble.bgapi.codes;

public enum UserResultCode implements ResultCode {
	SUCCESS(0x0000, "OK"),
	/**
	 * These reuse the same numbers as the matching AttributeProtocolResultCode constants, e.g.
	 * 0x0401, so one int maps to a constant in both enums and only the enum type tells them apart.
	 */
	INVALID_HANDLE(0x0401, "The attribute handle given was not valid on this server"),
	READ_NOT_PERMITTED(0x0402, "The attribute cannot be read"),
	WRITE_NOT_PERMITTED(0x0403, "The attribute cannot be written"),
	INVALID_PDU(0x0404, "The attribute PDU was invalid"),
	INVALID_OFFSET(0x0407, "Offset specified was past the end of the attribute"),
	ATTRIBUTE_NOT_FOUND(0x040A, "No attribute found within the given attribute handle range."),
	ATTRIBUTE_NOT_LONG(0x040B, "The attribute cannot be read or written using the Read Blob " +
						       "Request"),
	APPLICATION_ERROR_CODES(0x0480, "Application error code defined by a higher layer " +
									"specification.");

	private int code;
	private String description;
	
	private UserResultCode(int code, String description) {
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
