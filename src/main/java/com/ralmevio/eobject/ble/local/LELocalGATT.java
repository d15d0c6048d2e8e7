package com.ralmevio.eobject.ble.local;

import com.ralmevio.eobject.ble.bgapi.checker.AdvParamsChecker;
import com.ralmevio.eobject.ble.bgapi.listeners.LocalGATTListener;
import com.ralmevio.eobject.ble.bgapi.managers.attributes.AttributesManager;
import com.ralmevio.eobject.ble.bgapi.managers.connection.ConnectionManager;
import com.ralmevio.eobject.ble.bgapi.managers.gap.AdvData;
import com.ralmevio.eobject.ble.bgapi.managers.gap.AdvParams;
import com.ralmevio.eobject.ble.bgapi.managers.gap.GAPConnectableMode;
import com.ralmevio.eobject.ble.bgapi.managers.gap.GAPDiscoverableMode;
import com.ralmevio.eobject.ble.bgapi.managers.gap.GapManager;
import com.ralmevio.eobject.ble.enums.AttributeDeclaration;
import com.ralmevio.eobject.ble.exception.BLEException;
import com.ralmevio.eobject.ble.gatt.LECharacteristic;
import com.ralmevio.eobject.ble.gatt.LEDescriptor;
import com.ralmevio.eobject.ble.gatt.LEService;
import com.ralmevio.eobject.ble.gatt.LEServicesWrapper;
import com.ralmevio.eobject.ble.helpers.ByteHelper;
import com.ralmevio.eobject.ble.helpers.CharacteristicHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This entity represents the GATT of the local device of a dongle. It allows you to read / write to its attributes
 * without requiring a handle as with the remote GATT.
 * 
 * 
 */
public class LELocalGATT {

	// ----------------------------------------------------------------
	// CONSTANTS
	// ----------------------------------------------------------------
	/** The logger of the class. */
	private static final Logger LOGGER = LoggerFactory.getLogger(LELocalGATT.class);

	// ----------------------------------------------------------------
	// ATTRIBUTES
	// ----------------------------------------------------------------
	/** The local GATT attributes. */
	private LEServicesWrapper servicesWrapper;

	/** The attributes manager. */
	private AttributesManager attributesManager;

	/** The GAP manager. */
	private GapManager gapManager;

	/** The connection manager. */
	private ConnectionManager connectionManager;

	// ----------------------------------------------------------------
	// CONSTRUCTOR
	// ----------------------------------------------------------------
	/**
	 * Default constructor
	 * 
	 * @param attributesManager
	 *            - The {@link AttributesManager} to use for discovery of local GATT.
	 * @param gapManager
	 *            - The {@link GapManager} instance to use for the management of the advertisement mode.
	 * @param connectionManager
	 *            - The {@link ConnectionManager} instance to use.
	 * @throws BLEException
	 *             when discovery of local GATT failed.
	 */
	public LELocalGATT(final AttributesManager attributesManager, final GapManager gapManager,
			final ConnectionManager connectionManager) throws BLEException {
		// The wrapper must exist before discover() fills it.
		this.servicesWrapper = new LEServicesWrapper();
		this.attributesManager = attributesManager;
		this.gapManager = gapManager;
		this.connectionManager = connectionManager;
		// Construction talks to the dongle and blocks until discovery ends. Any BLEException
		// thrown while processing attributes aborts construction.
		discover();
	}

	// ----------------------------------------------------------------
	// METHODS
	// ----------------------------------------------------------------
	/**
	 * set a listener which will be executed when the local GATT receives a request of write to one of its attributes.
	 * 
	 * @param localGATTListener
	 *            - The listener to use.
	 */
	public void setLocalGATTListener(final LocalGATTListener localGATTListener) {
		this.attributesManager.setLocalGATTListener(localGATTListener);
	}

	/**
	 * getter of {@link LEServicesWrapper}.
	 * 
	 * @return the instance of {@link LEServicesWrapper} wrapping the listed services of the local GATT.
	 */
	public LEServicesWrapper getServicesWrapper() {
		// Live wrapper; changes made through it affect later read/write checks.
		return servicesWrapper;
	}

	/**
	 * set the advertising data of the device.
	 * 
	 * @param advData
	 *            - The advertising data to be broadcast when advertising.
	 * @throws BLEException
	 *             - when the provided parameters is null or when a communication problem with the dongle has occurred.
	 */
	public synchronized void setAdvData(final AdvData advData) throws BLEException {
		// All checks run before anything is sent to the dongle.
		if (advData == null) {
			throw new BLEException("adv data MUST NOT be null");
		}
		if (advData.getScanResp() == null) {
			throw new BLEException("adv data scan resp MUST NOT be null");
		}
		if (advData.getAdvertisements() == null) {
			throw new BLEException("adv data advertisements MUST NOT be null");
		}
		LOGGER.debug("setting adv data {} to local device...", advData);
		this.gapManager.setAdvData(advData);
	}

	/**
	 * set the advertising parameters of the device.
	 * 
	 * @param advParams
	 *            - The advertising parameters to set.
	 * @throws BLEException
	 *             - when the provided parameters is null or when a communication problem with the dongle has occurred.
	 *             When parameters is declared which has unsupported by the implementation.
	 */
	public synchronized void setAdvParameters(final AdvParams advParams) throws BLEException {
		if (advParams == null) {
			throw new BLEException("adv params MUST NOT be null");
		}
		AdvParamsChecker.check(advParams);
		LOGGER.debug("setting adv params {} to local device...", advParams);
		this.gapManager.setAdvParameters(advParams);
	}

	/**
	 * set the device as discoverable and connectable.
	 * 
	 * @param discoverableMode
	 *            - The discoverable to set.
	 * @param connectableMode
	 *            - The connectable to set.
	 * @throws BLEException
	 *             - when one of the parameters is null or when a communication problem with the dongle has occurred.
	 */
	public synchronized void setMode(final GAPDiscoverableMode discoverableMode,
			final GAPConnectableMode connectableMode) throws BLEException {
		if (discoverableMode == null) {
			throw new BLEException("set a discoverable mode null is NOT allowed");
		}
		if (connectableMode == null) {
			throw new BLEException("set a connectable mode null is NOT allowed");
		}
		LOGGER.debug("setting mode discoverableMode={}, connectableMode={}", discoverableMode, connectableMode);
		this.gapManager.setMode(discoverableMode, connectableMode);

	}

	/**
	 * read value of one characteristic in the local GATT.
	 * 
	 * @param characteristic
	 *            - The characteristic of which the attribute value must be read.
	 * @return the read value.
	 * @throws BLEException
	 *             - when the provided characteristic is null or when no attribute is found corresponding to the
	 *             representation of the characteristic or when a communication problem with the dongle has occurred.
	 */
	public synchronized byte[] read(final LECharacteristic characteristic) throws BLEException {
		if (characteristic == null) {
			throw new BLEException("read value for a null characteristic is impossible");
		}
		// Only the handle is compared, so any characteristic object with a handle present in the
		// local GATT is accepted.
		if (this.servicesWrapper.getCharacteristic(characteristic.getHandle()) == null) {
			throw new BLEException("no characteristic found in local gatt corresponding to " + characteristic);
		}
		LOGGER.debug("reading value for {}...", characteristic);
		// Offset 0 reads the value from its start.
		return this.attributesManager.read(characteristic.getHandle(), 0);
	}

	/**
	 * write value for one characteristic in the local GATT.
	 * 
	 * @param characteristic
	 *            - The characteristic for which the attribute value must be written.
	 * @param data
	 *            - The value to be given to the attribute.
	 * @throws BLEException
	 *             - when the provided characteristic / data is null or when no attribute is found corresponding to the
	 *             representation of the characteristic or when a communication problem with the dongle has occurred.
	 */
	public synchronized void write(final LECharacteristic characteristic, final byte[] data) throws BLEException {
		if (characteristic == null) {
			throw new BLEException("write value to a null characteristic is impossible");
		}
		// The handle is checked before data, so an unknown characteristic is reported even when
		// data is also null.
		if (this.servicesWrapper.getCharacteristic(characteristic.getHandle()) == null) {
			throw new BLEException("no characteristic found in local gatt corresponding to " + characteristic);
		}
		if (data == null) {
			throw new BLEException("impossible to write null value to characteristic " + characteristic);
		}
		LOGGER.debug("writting {} to {}...", ByteHelper.toHexString(data), characteristic);
		// Offset 0 writes from the start of the value.
		this.attributesManager.write(characteristic.getHandle(), 0, data);
	}

	@Override
	public String toString() {
		return "LELocalGATT [servicesWrapper=" + servicesWrapper + "]";
	}

	// ----------------------------------------------------------------
	// PRIVATE METHODS
	// ----------------------------------------------------------------
	private void discover() throws BLEException {

		LOGGER.info("discovering services/characteristics/descriptors of local gatt...");

		// read all handle/attributes couple
		Map<Integer, byte[]> information = new HashMap<Integer, byte[]>();

		// ATT handles start at 1 because 0 is reserved.
		int currHandle = 1;
		boolean stop = false;
		do {
			// The scan stops at the first handle whose type read throws. Handles are assumed
			// contiguous, and any BLEException, not only the end of the table, ends the scan.
			try {
				// The type UUID is reversed to most significant byte first before
				// AttributeDeclaration.forUuid looks it up.
				information.put(currHandle, ByteHelper.reverse(attributesManager.readType(currHandle)));
				currHandle++;
			} catch (BLEException e) {
				stop = true;
			}
		} while (!stop);

		// process
		Set<Integer> keys = new HashSet<Integer>(information.keySet());
		LEService currentService = null;
		LECharacteristic currentCharacteristic = null;

		while (keys.size() > 0) {
			// Handles are processed in ascending order because each declaration precedes the
			// attributes it owns. Taking the minimum on each pass makes this quadratic in the
			// attribute count.
			int handle = Collections.min(keys);
			AttributeDeclaration attributeDeclaration = AttributeDeclaration.forUuid(information.get(handle));
			if (attributeDeclaration == AttributeDeclaration.PRIMARY_SERVICE_DECLARATION) {
				// The value of a primary service declaration is the service UUID, little-endian.
				byte[] uuid = attributesManager.read(handle, 0);
				currentService = new LEService(ByteHelper.reverse(uuid));
				servicesWrapper.getServices().add(currentService);
			} else if (attributeDeclaration == AttributeDeclaration.INCLUDE_SERVICE_DECLARATION) {
				// included service declarations are skipped
			} else if (attributeDeclaration == AttributeDeclaration.CHARACTERISTIC_DECLARATION) {
				byte[] decl = attributesManager.read(handle, 0);
				currentCharacteristic = CharacteristicHelper.fromDeclaration(decl);
				// Requires a primary service declaration at a lower handle; otherwise
				// currentService is null here.
				currentService.getCharacteristics().add(currentCharacteristic);
				// the characteristic value attribute is not a descriptor
				keys.remove(currentCharacteristic.getHandle());
			} else {
				// Any other attribute becomes a descriptor of the most recent characteristic,
				// keyed by its type UUID. This requires a characteristic declaration at a lower
				// handle.
				currentCharacteristic.getDescriptors().add(new LEDescriptor(information.get(handle), handle));
			}
			// Every pass removes the current handle, so the loop always ends.
			keys.remove(handle);
		}
	}

}
