package com.ralmevio.eobject.ble.gatt;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * <p> This entity represents a wrapper about a set of {@link LEService} which are exposed by a GATT server. </p>
 * 
 * 
 */
public class LEServicesWrapper {

	// ----------------------------------------------------------------
	// ATTRIBUTES
	// ----------------------------------------------------------------
	/** the LE services exposed by a GATT server. */
	private Set<LEService> services;

	// ----------------------------------------------------------------
	// CONSTRUCTOR
	// ----------------------------------------------------------------
	/**
	 * Default constructor
	 */
	public LEServicesWrapper() {
		// A HashSet, so iteration order is unspecified and the lookups below return whichever
		// match they reach first.
		this.services = new HashSet<LEService>();
	}

	// ----------------------------------------------------------------
	// METHODS
	// ----------------------------------------------------------------
	/**
	 * returns the LE services exposed by the GATT server wrapped by the current instance.
	 * 
	 * @return a {@link Set} of {@link LEService}.
	 */
	public Set<LEService> getServices() {

		// Returns the live set, not a copy. Discovery in the local GATT adds services through it.
		return this.services;
	}

	/**
	 * find in the underlying services an instance of {@link LEService} corresponding to the provided UUID.
	 * 
	 * @param uuid
	 *            - The UUID of the service to seek.
	 * @return the {@link LEService} by which the provided UUID is the same one or <code>null</code> when not found.
	 */
	public LEService getService(byte[] uuid) {
		LEService result = null;
		// Arrays.equals compares contents. The UUID bytes must be in the same order as stored, and
		// a null uuid matches only a service whose UUID is also null.
		for (LEService service : this.services) {
			if (Arrays.equals(service.getUuid(), uuid)) {
				result = service;
				break;
			}
		}
		return result;
	}

	/**
	 * find in the underlying services an instance of {@link LECharacteristic} corresponding to the provided UUID.
	 * 
	 * @param serviceUuid
	 *            - The UUID of the service which contains the characteristic to seek.
	 * @param characteristicUuid
	 *            - The UUID of the characteristic to seek.
	 * @return the {@link LECharacteristic} by which the provided UUID is the same one or <code>null</code> when not
	 *         found.
	 */
	public LECharacteristic getCharacteristic(byte[] serviceUuid, byte[] characteristicUuid) {
		LECharacteristic result = null;
		// Returns null both when the service and when the characteristic is missing, so callers
		// cannot tell which lookup failed.
		LEService service = this.getService(serviceUuid);
		if (service != null) {
			result = service.getCharacteristic(characteristicUuid);
		}
		return result;
	}

	/**
	 * find in the underlying characteristics an instance of {@link LECharacteristic} corresponding to the provided
	 * handle.
	 * 
	 * @param handle
	 *            - The handle of the characteristic to seek.
	 * @return the {@link LECharacteristic} by which the provided handle is the same one or <code>null</code> when not
	 *         found.
	 */
	public LECharacteristic getCharacteristic(int handle) {
		// Linear scan of every characteristic of every service. If two characteristics share a
		// handle, the first one reached in set iteration order wins.
		for (LEService service : this.services) {
			for (LECharacteristic characteristic : service.getCharacteristics()) {
				if (characteristic.getHandle() == handle) {
					return characteristic;
				}
			}
		}
		return null;
	}

	/**
	 * find in the underlying characteristics an instance of {@link LEDescriptor} corresponding to the provided handle.
	 * 
	 * @param handle
	 *            - The handle of the descriptor to seek.
	 * @return the {@link LEDescriptor} by which the provided handle is the same one or <code>null</code> when not
	 *         found.
	 */
	public LEDescriptor getDescriptor(int handle) {
		// Same linear scan one level deeper. The cost grows with services × characteristics ×
		// descriptors.
		for (LEService service : this.services) {
			for (LECharacteristic characteristic : service.getCharacteristics()) {
				for (LEDescriptor descriptor : characteristic.getDescriptors()) {
					if (descriptor.getHandle() == handle) {
						return descriptor;
					}
				}
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "LEServicesWrapper [services=" + services + "]";
	}

}
