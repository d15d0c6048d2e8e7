package com.ralmevio.eobject.ble.gatt;

import com.ralmevio.eobject.ble.helpers.ByteHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p> A service of a GATT server and its characteristics. </p>
 */
public class LEService {

	/** the UUID of the service, most significant byte first. */
	private byte[] uuid;

	/** the characteristics of the service, in the order of their handles. */
	private List<LECharacteristic> characteristics = new ArrayList<LECharacteristic>();

	public LEService(byte[] uuid) {
		this.uuid = uuid;
	}

	public byte[] getUuid() {
		return uuid;
	}

	/**
	 * Returns the live list. Discovery adds the characteristics through it.
	 */
	public List<LECharacteristic> getCharacteristics() {
		return characteristics;
	}

	/**
	 * find the characteristic of this service with the provided UUID, most significant byte first.
	 *
	 * @return the {@link LECharacteristic} or <code>null</code> when not found.
	 */
	public LECharacteristic getCharacteristic(byte[] uuid) {
		for (LECharacteristic characteristic : this.characteristics) {
			if (Arrays.equals(characteristic.getUuid(), uuid)) {
				return characteristic;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "LEService [uuid=" + ByteHelper.toHexString(uuid) + ", characteristics=" + characteristics + "]";
	}

}
