/*
 * Maps the named descriptor constants to identifier byte arrays built from hex strings by
 * ByteHelper.fromString, with getUuid for the forward direction and forUuid for content-based
 * reverse lookup.
 */
package com.ralmevio.eobject.ble.enums;

import com.ralmevio.eobject.ble.helpers.ByteHelper;

import java.util.Arrays;

public enum DescriptorType {		
	CHARACTERISTIC_EXTENDED_PROPERTIES (ByteHelper.fromString("0x2900")),
	CHARACTERISTIC_USER_DESCRIPTION (ByteHelper.fromString("0x2901")),
	CLIENT_CHARACTERISTIC_CONFIGURATION (ByteHelper.fromString("0x2902")),
	SERVER_CHARACTERISTIC_CONFIGURATION (ByteHelper.fromString("0x2903")),
	CHARACTERISTIC_PRESENTATION_FORMAT (ByteHelper.fromString("0x2904")),
	CHARACTERISTIC_AGGREGATE_FORMAT (ByteHelper.fromString("0x2905")),
	VALID_RANGE (ByteHelper.fromString("0x2906")),
	EXTERNAL_REPORT_REFERENCE (ByteHelper.fromString("0x2907")),
	REPORT_REFERENCE (ByteHelper.fromString("0x2908")),
	ENVIRONMENTAL_SENSING_CONFIGURATION (ByteHelper.fromString("0x290B")),
	ENVIRONMENTAL_SENSING_MEASUREMENT (ByteHelper.fromString("0x290C")),
	ENVIRONMENTAL_SENSING_TRIGGER_SETTING (ByteHelper.fromString("0x290D"));

	private byte[] uuid;
	
	private DescriptorType (byte[] uuid) {
		this.uuid = uuid;
	}

	public byte[] getUuid() {
		return uuid;
	}
	
	/**
	 * Linear scan in declaration order using Arrays.equals, so a match needs equal length and
	 * equal bytes, not the same array object.
	 */
	public static DescriptorType forUuid(byte[] uuid) {
        for (DescriptorType dt : values()) {
        	if (Arrays.equals(dt.uuid, uuid)) {
        		return dt;
        	}
        }
        
        // Returned for unmatched input and for null input, because Arrays.equals gives false when
        // only one side is null.
        return null;
    }
}
