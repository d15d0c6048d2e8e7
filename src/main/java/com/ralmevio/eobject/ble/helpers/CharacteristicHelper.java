package com.ralmevio.eobject.ble.helpers;

import com.ralmevio.eobject.ble.enums.CharacteristicProperty;
import com.ralmevio.eobject.ble.gatt.LECharacteristic;

import java.util.Arrays;

/**
 * This class provides static methods which are the helper to manage characteristic.
 * 
 * 
 */
public abstract class CharacteristicHelper {

	// ----------------------------------------------------------------
	// METHODS
	// ----------------------------------------------------------------
	/**
	 * convert characteristic declaration bytes to instance of {@link LECharacteristic}.
	 * 
	 * @param declaration
	 *            - The bytes of characteristic declaration.
	 * @return a new {@link LECharacteristic} instance.
	 */
	public static LECharacteristic fromDeclaration(final byte[] declaration) {
		// Layout: byte 0 holds the properties, bytes 1–2 the value handle little-endian, and the
		// rest the UUID little-endian. At least 3 bytes are required. For example, bytes 34 12
		// give handle 0x1234 = 4660.
		byte properties = declaration[0];
		int handle = (declaration[1] & 0xFF) + ((declaration[2] & 0xFF) << 8);
		byte[] uuid = Arrays.copyOfRange(declaration, 3, declaration.length);
		// The UUID is reversed to most significant byte first, the order used for UUID lookups.
		LECharacteristic characteristic = new LECharacteristic(ByteHelper.reverse(uuid), handle);
		characteristic.getProperties().addAll(CharacteristicProperty.forFlags(properties));
		return characteristic;
	}

}
