package com.ralmevio.eobject.ble.gatt;

import com.ralmevio.eobject.ble.enums.CharacteristicProperty;
import com.ralmevio.eobject.ble.helpers.ByteHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p> A characteristic of a GATT service: its UUID, the handle of its value, its properties and
 * its descriptors. </p>
 */
public class LECharacteristic {

	/** the UUID of the characteristic, most significant byte first. */
	private byte[] uuid;

	/** the handle of the characteristic value, as given by its declaration. */
	private int handle;

	private Set<CharacteristicProperty> properties = new HashSet<CharacteristicProperty>();

	private List<LEDescriptor> descriptors = new ArrayList<LEDescriptor>();

	public LECharacteristic(byte[] uuid, int handle) {
		this.uuid = uuid;
		this.handle = handle;
	}

	public byte[] getUuid() {
		return uuid;
	}

	public int getHandle() {
		return handle;
	}

	/**
	 * Returns the live set, filled from the declaration.
	 */
	public Set<CharacteristicProperty> getProperties() {
		return properties;
	}

	/**
	 * Returns the live list. Discovery adds the descriptors through it.
	 */
	public List<LEDescriptor> getDescriptors() {
		return descriptors;
	}

	@Override
	public String toString() {
		return "LECharacteristic [uuid=" + ByteHelper.toHexString(uuid) + ", handle=" + handle + ", properties="
				+ properties + ", descriptors=" + descriptors + "]";
	}

}
