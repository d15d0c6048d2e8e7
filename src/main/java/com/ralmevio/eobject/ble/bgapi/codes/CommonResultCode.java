package com.ralmevio.eobject.ble.bgapi.codes;

/**
 * Codes shared by every command: SUCCESS (0x0000), and UNKNOWN_CODE, which ResultCodeHelper gives
 * for a code that no enum lists. Its code, -1, is one that no BGAPI result can carry.
 */
public enum CommonResultCode implements ResultCode {
	SUCCESS(0x0000, "Success"),
	UNKNOWN_CODE(-1, "Unknown result code");

	private int code;
	private String description;

	private CommonResultCode(int code, String description) {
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
