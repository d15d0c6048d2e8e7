package com.ralmevio.eobject.ble.helpers;

import com.ralmevio.eobject.ble.enums.AdvertisingDataType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Advertising data helper.
 * 
 * 
 */
public abstract class AdvertisingDataHelper {

	// ----------------------------------------------------------------
	// CONSTANTS
	// ----------------------------------------------------------------
	/** The logger of the class. */
	private static final Logger LOGGER = LoggerFactory.getLogger(AdvertisingDataHelper.class);

	// ----------------------------------------------------------------
	// METHODS
	// ----------------------------------------------------------------
	/**
	 * extract advertisements from a byte array.
	 * 
	 * @param data
	 *            - The bytes of advertisement data to extract.
	 * @return the {@link Map} made up of {@link AdvertisingDataType} as key and extracted data as value.
	 */
	public static Map<AdvertisingDataType, byte[]> extractAdvertisements(final byte[] data) {
		Map<AdvertisingDataType, byte[]> result = new HashMap<AdvertisingDataType, byte[]>();
		try {
			// Each record is a length byte, then a type byte, then length - 1 value bytes. For
			// example, 03 T AA BB gives type T with value {AA, BB}, because the length counts the
			// type byte.
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			while (bais.available() > 0) {
				// read() returns -1 at end of stream, so the <= 0 check also stops on a missing
				// length byte.
				int length = bais.read();
				if (length <= 0) {
					// a zero length marks the end of the significant part of the data
					break;
				}
				AdvertisingDataType type = AdvertisingDataType.forValue(bais.read());
				byte[] val = new byte[length - 1];
				bais.read(val);
				// A repeated type overwrites the earlier value, so only the last record of each
				// type is kept.
				result.put(type, val);
			}
		} catch (IOException e) {
			// Records parsed before a failure are still returned.
			LOGGER.warn("following exception was thrown", e);
		}
		return result;
	}

	/**
	 * build advertisements' bytes from a {@link Map}.
	 * 
	 * @param advertisements
	 *            - The advertisements to encode given with a {@link Map} made up of {@link AdvertisingDataType} as key
	 *            and extracted data as value.
	 * @return the advertisements bytes.
	 */
	public static byte[] encodeAdvertisements(final Map<AdvertisingDataType, byte[]> advertisements) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Records are written in the map's iteration order, which a HashMap does not define.
			for (Map.Entry<AdvertisingDataType, byte[]> entry : advertisements.entrySet()) {
				// The +1 counts the type byte. write(int) keeps only the low 8 bits, so a value
				// must be at most 254 bytes for the length to round-trip.
				baos.write(entry.getValue().length + 1);
				baos.write(entry.getKey().getValue());
				baos.write(entry.getValue());
			}
			return baos.toByteArray();
		} catch (IOException e) {
			LOGGER.warn("following exception was thrown", e);
		}
		// Reached only after an IOException.
		return new byte[0];
	}

	/**
	 * reads advertisements in order to know if a given service UUID is found into it.
	 * 
	 * @param advertisements
	 *            - The advertisements to search in.
	 * @param uuid
	 *            - The UUID of the service to search.
	 * @return <code>true</code> when the UUID is listed in the advertisements, <code>false</code> otherwise.
	 */
	public static boolean advertisementsContainsUUID(final Map<AdvertisingDataType, byte[]> advertisements,
			final byte[] uuid) {

		try {
			List<byte[]> uuids = new ArrayList<byte[]>();
			for (Map.Entry<AdvertisingDataType, byte[]> entry : advertisements.entrySet()) {
				switch (entry.getKey()) {
				case COMPLETE_LIST_16BIT_SERVICE_IDS:
				case INCOMPLETE_LIST_16BIT_SERVICE_IDS:
					// Advertised UUID lists are little-endian. Reversing the whole list before
					// splitting turns each entry big-endian. For example, AA BB CC DD becomes {DD
					// CC}, {BB AA}, with list order reversed, which does not matter for a
					// membership test.
					uuids.addAll(ByteHelper.split(ByteHelper.reverse(entry.getValue()), 2));
					break;
				case COMPLETE_LIST_32BIT_SERVICE_IDS:
				case INCOMPLETE_LIST_32BIT_SERVICE_IDS:
					uuids.addAll(ByteHelper.split(ByteHelper.reverse(entry.getValue()), 4));
					break;
				case COMPLETE_LIST_128BIT_SERVICE_IDS:
				case INCOMPLETE_LIST_128BIT_SERVICE_IDS:
					uuids.addAll(ByteHelper.split(ByteHelper.reverse(entry.getValue()), 16));
					break;
				default:
					break;
				}
			}

			// uuid must be given most significant byte first and at its exact width. A 16-bit UUID
			// never matches an entry from a 128-bit list.
			for (byte[] id : uuids) {
				if (Arrays.equals(uuid, id)) {
					return true;
				}
			}

		} catch (IOException e) {
			LOGGER.warn("following exception was thrown", e);
		}

		return false;
	}

}
