/*
 * Contract by which the result-code enums expose a numeric code and text.
 */
package com.ralmevio.eobject.ble.bgapi.codes;

public interface ResultCode {
	public int getCode();
	public String getDescription();
}
