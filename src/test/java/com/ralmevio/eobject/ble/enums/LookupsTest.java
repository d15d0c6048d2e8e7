/*
 * Checks the lookups from raw values to enum constants: by UUID for service, characteristic and
 * descriptor types, and by number across the three result code families.
 */
package com.ralmevio.eobject.ble.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralmevio.eobject.ble.bgapi.codes.AttributeProtocolResultCode;
import com.ralmevio.eobject.ble.bgapi.codes.BGAPIResultCode;
import com.ralmevio.eobject.ble.bgapi.codes.CommonResultCode;
import com.ralmevio.eobject.ble.helpers.ByteHelper;
import com.ralmevio.eobject.ble.helpers.ResultCodeHelper;

import org.junit.jupiter.api.Test;

class LookupsTest {

	@Test
	void typesAreFoundByUuidMostSignificantByteFirst() {
		assertEquals(ServiceType.BATTERY_SERVICE, ServiceType.forUuid(ByteHelper.fromString("180f")));
		assertEquals(CharacteristicType.BATTERY_LEVEL, CharacteristicType.forUuid(ByteHelper.fromString("2a19")));
		assertEquals(DescriptorType.CLIENT_CHARACTERISTIC_CONFIGURATION, DescriptorType.forUuid(ByteHelper.fromString("2902")));
		// The same bytes, least significant first, find nothing, so forUuid expects the most
		// significant byte first. A descriptor UUID likewise gives null from CharacteristicType.
		assertNull(ServiceType.forUuid(ByteHelper.fromString("0f18")));
		assertNull(CharacteristicType.forUuid(ByteHelper.fromString("2902")));
	}

	@Test
	void resultCodesAreFoundByCodeAndUnknownOnesGiveUnknownCode() {
		assertEquals(CommonResultCode.SUCCESS, ResultCodeHelper.forCode(0));
		assertEquals(BGAPIResultCode.NOT_CONNECTED, ResultCodeHelper.forCode(0x0186));
		assertEquals(AttributeProtocolResultCode.INVALID_HANDLE, ResultCodeHelper.forCode(0x0401));
		// An unlisted code gives UNKNOWN_CODE rather than null, so the caller gets a constant to
		// compare with.
		assertEquals(CommonResultCode.UNKNOWN_CODE, ResultCodeHelper.forCode(0x0499));
	}
}
