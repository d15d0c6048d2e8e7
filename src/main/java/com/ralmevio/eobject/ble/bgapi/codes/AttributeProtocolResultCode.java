/*
 * Maps attribute protocol error conditions to numeric codes paired with human-readable text,
 * exposed through the ResultCode contract. Every constant here lies in the 0x04xx range, from
 * 0x0401 to 0x0411 plus 0x0480, so the high byte separates these from the other result-code enums.
 */
package com.ralmevio.eobject.ble.bgapi.codes;

public enum AttributeProtocolResultCode implements ResultCode {
	INVALID_HANDLE(0x0401, "The attribute handle given was not valid on this server"),
	READ_NOT_PERMITTED(0x0402, "The attribute cannot be read"),
	WRITE_NOT_PERMITTED(0x0403, "The attribute cannot be written"),
	INVALID_PDU(0x0404, "The attribute PDU was invalid"),
	INSUFFICIENT_AUTHENTICATION(0x0405, "The attribute requires authentication before it can be " + 
										"read or written."),
	REQUEST_NOT_SUPPORTED(0x0406, "Attribute Server does not support the request received from " + 
								  "the client."),
	INVALID_OFFSET(0x0407, "Offset specified was past the end of the attribute"),
	INSUFFICIENT_AUTHORIZATION(0x0408, "The attribute requires authorization before it can be " + 
							    "read or written."),
	PREPARE_QUEUE_FULL(0x0409, "Too many prepare writes have been queueud"),
	ATTRIBUTE_NOT_FOUND(0x040A, "No attribute found within the given attribute handle range."),
	ATTRIBUTE_NOT_LONG(0x040B, "The attribute cannot be read or written using the Read Blob " +
						       "Request"),
	INSUFFICIENT_ENCRYPTION_KEY_SIZE(0x040C, "The Encryption Key Size used for encrypting this " +
											 "link is insufficient."),
	INVALID_ATTRIBUTE_VALUE_LENGTH(0x040D, "The attribute value length is invalid for the " +
										   "operation"),
	UNLIKELY_ERROR(0x040E, "The attribute request that was requested has encountered an error " +
						   "that was unlikely, and therefore could not be completed as requested."),
	INSUFFICIENT_ENCRYPTION(0x040F, "The attribute requires encryption before it can be read or " +
									"written."),
	UNSUPPORTED_GROUP_TYPE(0x0410, "The attribute type is not a supported grouping attribute as " + 
								   "defined by a higher layer specification."),
	INSUFFICIENT_RESOURCES(0x0411, "Insufficient Resources to complete the request"),
	/**
	 * A single constant with code 0x0480 covers application errors; other values a higher layer
	 * might use, such as 0x0481, have no constant of their own.
	 */
	APPLICATION_ERROR_CODES(0x0480, "Application error code defined by a higher layer " +
								    "specification.");
	
	/**
	 * Assigned once by the constructor from the constant's declaration; no shown method changes
	 * it.
	 */
	private int code;
	private String description;
	
	private AttributeProtocolResultCode(int code, String description) {
		this.code = code;
		this.description = description;
	}
	
	/**
	 * Returns the raw numeric value, e.g. 0x0405 for INSUFFICIENT_AUTHENTICATION.
	 */
	public int getCode() {
		return this.code;
	}
	
	public String getDescription() {
		return this.description;
	}
}
