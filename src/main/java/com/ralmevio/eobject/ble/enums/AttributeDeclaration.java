package com.ralmevio.eobject.ble.enums;

import com.ralmevio.eobject.ble.helpers.ByteHelper;

import java.util.Arrays;

/**
 * GATT attribute types that declare a service, an included service or a characteristic, most
 * significant byte first.
 */
public enum AttributeDeclaration {
	PRIMARY_SERVICE_DECLARATION (ByteHelper.fromString("0x2800")),
	INCLUDE_SERVICE_DECLARATION (ByteHelper.fromString("0x2802")),
	CHARACTERISTIC_DECLARATION (ByteHelper.fromString("0x2803"));

	private byte[] uuid;

	private AttributeDeclaration (byte[] uuid) {
		this.uuid = uuid;
	}

	public byte[] getUuid() {
		return uuid;
	}

	/**
	 * Returns null for any other attribute type.
	 */
	public static AttributeDeclaration forUuid(byte[] uuid) {
        for (AttributeDeclaration ad : values()) {
        	if (Arrays.equals(ad.uuid, uuid)) {
        		return ad;
        	}
        }

        return null;
    }
}
