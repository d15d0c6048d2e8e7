/*
 * Exercises the helpers that turn raw Bluetooth bytes into values and back: advertising records,
 * service UUID lists, hex text, fixed-size splitting and characteristic declarations. Inputs are
 * written as hex through ByteHelper.fromString, so those tests rest on the parsing checked in
 * bytesConvertToAndFromHex.
 */
package com.ralmevio.eobject.ble.helpers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralmevio.eobject.ble.enums.AdvertisingDataType;
import com.ralmevio.eobject.ble.enums.CharacteristicProperty;
import com.ralmevio.eobject.ble.gatt.LECharacteristic;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class HelpersTest {

	@Test
	void advertisingRecordsAreExtractedUpToAZeroLengthAndEncodedBack() {
		// The input is records of length, type and data. 02 01 06 is FLAGS holding 06, and 07 09
		// is followed by the six name bytes. The 00 length after them ends parsing, so the
		// trailing 00 ff never becomes a record.
		Map<AdvertisingDataType, byte[]> records = AdvertisingDataHelper
				.extractAdvertisements(ByteHelper.fromString("020106070973656e736f720000ff"));

		assertEquals(Set.of(AdvertisingDataType.FLAGS, AdvertisingDataType.COMPLETE_LOCAL_NAME), records.keySet());
		assertEquals("sensor", new String(records.get(AdvertisingDataType.COMPLETE_LOCAL_NAME)));
		// The round trip is compared type by type rather than as one array, so it does not depend
		// on the order in which encodeAdvertisements writes records.
		Map<AdvertisingDataType, byte[]> again = AdvertisingDataHelper
				.extractAdvertisements(AdvertisingDataHelper.encodeAdvertisements(records));
		assertArrayEquals(records.get(AdvertisingDataType.FLAGS), again.get(AdvertisingDataType.FLAGS));
		assertArrayEquals(records.get(AdvertisingDataType.COMPLETE_LOCAL_NAME), again.get(AdvertisingDataType.COMPLETE_LOCAL_NAME));
	}

	@Test
	void serviceUuidsAreFoundIn16And128BitListsMostSignificantByteFirst() {
		byte[] uuid128 = ByteHelper.fromString("0000fff000001000800000805f9b34fb");
		// Lists are stored as they travel, least significant byte first: 0f180a18 holds 0x180f and
		// 0x180a, and the 128-bit list is uuid128 reversed.
		Map<AdvertisingDataType, byte[]> advertisements = Map.of(
				AdvertisingDataType.INCOMPLETE_LIST_16BIT_SERVICE_IDS, ByteHelper.fromString("0f180a18"),
				AdvertisingDataType.COMPLETE_LIST_128BIT_SERVICE_IDS, ByteHelper.reverse(uuid128));

		assertTrue(AdvertisingDataHelper.advertisementsContainsUUID(advertisements, ByteHelper.fromString("180a")));
		assertTrue(AdvertisingDataHelper.advertisementsContainsUUID(advertisements, uuid128));
		assertFalse(AdvertisingDataHelper.advertisementsContainsUUID(advertisements, ByteHelper.fromString("0a18")));
		// fff0 appears only inside the 128-bit UUID, and a 16-bit search does not match it there.
		assertFalse(AdvertisingDataHelper.advertisementsContainsUUID(advertisements, ByteHelper.fromString("fff0")));
	}

	@Test
	void bytesConvertToAndFromHex() throws Exception {
		assertArrayEquals(new byte[] { 0x1f, (byte) 0xff }, ByteHelper.fromString("0x1fFF"));
		// Output is lowercase with a 0x prefix, except an empty array, which gives the empty
		// string.
		assertEquals("0x0aff", ByteHelper.toHexString(new byte[] { 0x0a, (byte) 0xff }));
		assertEquals("", ByteHelper.toHexString(new byte[0]));
		assertThrows(IllegalArgumentException.class, () -> ByteHelper.fromString("0x123"));
		assertThrows(IllegalArgumentException.class, () -> ByteHelper.fromString("zz"));
		// Five bytes in chunks of two give three chunks, the last holding only the one remaining
		// byte.
		assertEquals(3, ByteHelper.split(new byte[5], 2).size());
		assertEquals(1, ByteHelper.split(new byte[5], 2).get(2).length);
	}

	@Test
	void characteristicDeclarationGivesPropertiesValueHandleAndUuid() {
		// The declaration is properties 0x8a, then the value handle 34 12 (0x1234 little-endian),
		// then the UUID f1 ff (0xfff1 reversed). 0x8a is the READ 0x02, WRITE 0x08 and extended
		// properties 0x80 bits.
		LECharacteristic characteristic = CharacteristicHelper.fromDeclaration(ByteHelper.fromString("8a3412f1ff"));

		assertEquals(0x1234, characteristic.getHandle());
		assertArrayEquals(ByteHelper.fromString("fff1"), characteristic.getUuid());
		assertEquals(Set.of(CharacteristicProperty.READ, CharacteristicProperty.WRITE, CharacteristicProperty.EXTENDED_PROPERTIES),
				characteristic.getProperties());
	}
}
