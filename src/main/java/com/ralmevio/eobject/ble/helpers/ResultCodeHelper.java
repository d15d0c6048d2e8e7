/*
 * Maps a numeric result code to its ResultCode constant by scanning the common success code and
 * every constant of the BGAPI, Bluetooth, attribute protocol and security manager enums, returning
 * the common unknown-code constant when nothing matches.
 */
package com.ralmevio.eobject.ble.helpers;

import com.ralmevio.eobject.ble.bgapi.codes.AttributeProtocolResultCode;
import com.ralmevio.eobject.ble.bgapi.codes.BGAPIResultCode;
import com.ralmevio.eobject.ble.bgapi.codes.BluetoothResultCode;
import com.ralmevio.eobject.ble.bgapi.codes.CommonResultCode;
import com.ralmevio.eobject.ble.bgapi.codes.ResultCode;
import com.ralmevio.eobject.ble.bgapi.codes.SecurityManagerProtocolResultCode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * This class contains helpers about {@link ResultCode}.
 * 
 * 
 */
public abstract class ResultCodeHelper {

	// ----------------------------------------------------------------
	// METHODS
	// ----------------------------------------------------------------
	public static ResultCode forCode(final int code) {
		// The candidate set is rebuilt on every call, and HashSet iteration order is unspecified,
		// so if two enums share a code, which constant is returned is not fixed.
		Set<ResultCode> resultCodes = new HashSet<ResultCode>();
		resultCodes.add(CommonResultCode.SUCCESS);
		resultCodes.addAll(Arrays.asList(BGAPIResultCode.values()));
		resultCodes.addAll(Arrays.asList(BluetoothResultCode.values()));
		resultCodes.addAll(Arrays.asList(AttributeProtocolResultCode.values()));
		resultCodes.addAll(Arrays.asList(SecurityManagerProtocolResultCode.values()));
		for (ResultCode item : resultCodes) {
			if (item.getCode() == code) {
				return item;
			}
		}
		return CommonResultCode.UNKNOWN_CODE;
	}

}
