package com.ralmevio.eobject.ble.remote;

import com.ralmevio.eobject.ble.bgapi.listeners.RemoteGATTListener;
import com.ralmevio.eobject.ble.bgapi.managers.attclient.AttclientManager;
import com.ralmevio.eobject.ble.bgapi.managers.connection.ConnectionManager;
import com.ralmevio.eobject.ble.enums.AttributeDeclaration;
import com.ralmevio.eobject.ble.exception.BLEException;
import com.ralmevio.eobject.ble.gatt.LECharacteristic;
import com.ralmevio.eobject.ble.gatt.LEDescriptor;
import com.ralmevio.eobject.ble.gatt.LEService;
import com.ralmevio.eobject.ble.gatt.LEServicesWrapper;
import com.ralmevio.eobject.ble.helpers.ByteHelper;
import com.ralmevio.eobject.ble.helpers.CharacteristicHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Representation of a remote Bluetooth LE connection, exposing GATT protocol operations.
 */
public class LERemoteGATT extends LERemoteConnection {
    private static final Logger LOGGER = LoggerFactory.getLogger(LERemoteGATT.class);

    private AttclientManager attclientManager;
    private RemoteGATTListener remoteGATTListener;
    /**
     * Starts empty and is filled only by discover(). The availability checks look only at this
     * instance.
     */
    private LEServicesWrapper servicesWrapper = new LEServicesWrapper();

    /**
     * Creates a Bluetooth LE Remote GATT connection.
     * 
     * @param device
     *            to be connected
     * @param connection
     *            id
     * @param attclientManager
     *            manager
     * @param connectionManager
     *            manager
     */
    public LERemoteGATT(final LEDevice device, final int connection, final AttclientManager attclientManager, final ConnectionManager connectionManager) {
        super(device, connection, connectionManager);
        this.attclientManager = attclientManager;
    }

    public RemoteGATTListener getRemoteGATTListener() {
        return remoteGATTListener;
    }

    public void setRemoteGATTListener(RemoteGATTListener remoteGATTListener) {
        this.remoteGATTListener = remoteGATTListener;
    }

    /**
     * Gives services defined in GATT, discovering them first if none are known yet.
     * 
     * @return services
     * @throws BLEException
     */
    public synchronized LEServicesWrapper getServicesWrapper() throws BLEException {
        // Discovery runs whenever the service list is empty. A device that yields no primary
        // service is therefore queried again on every call. Synchronized like read and write, so
        // two callers never discover into the same wrapper at once.
        if (servicesWrapper.getServices().isEmpty()) {
            discover();
        }
        return servicesWrapper;
    }

    /**
     * Read the value of a characteristic.<br/>
     * A BLEException is thrown if the device is not connected or if the characteristic is not available in the remote GATT.
     * 
     * @param characteristic
     * @return value
     * @throws BLEException
     */
    public synchronized byte[] read(LECharacteristic characteristic) throws BLEException {
        // Reads and writes are synchronized on this connection, so only one runs at a time.
        LOGGER.debug("reading value of {}...", characteristic);
        // checks
        checkConnectionStatus();
        // Only already discovered services are checked; discovery is not triggered here. Unless
        // getServicesWrapper has run first, this check always throws.
        checkCharacteristicAvailability(characteristic);
        // read
        return attclientManager.readAttribute(getConnection(), characteristic.getHandle());
    }

    /**
     * Read the value of a descriptor.<br/>
     * A BLEException is thrown if the device is not connected or if the descriptor is not available in the remote GATT.
     * 
     * @param descriptor
     * @return value
     * @throws BLEException
     */
    public synchronized byte[] read(LEDescriptor descriptor) throws BLEException {
        LOGGER.debug("reading value of {}...", descriptor);
        // checks
        checkConnectionStatus();
        checkDescriptorAvailability(descriptor);
        // read
        return attclientManager.readAttribute(getConnection(), descriptor.getHandle());
    }

    /**
     * Write the value of a characteristic.<br/>
     * A BLEException is thrown if the remote device is not connected, if the characteristic is not available in the remote GATT
     * or if the value is null.
     * 
     * @param characteristic
     * @param value
     * @throws BLEException
     */
    public synchronized void write(LECharacteristic characteristic, byte[] value) throws BLEException {
        // checks
        checkConnectionStatus();
        checkCharacteristicAvailability(characteristic);
        // Only null is rejected. An empty array is passed on unchanged.
        if (value == null) {
            throw new BLEException("impossible to write a null value to " + characteristic);
        }
        // write
        LOGGER.debug("writting {} to {}...", ByteHelper.toHexString(value), characteristic);
        attclientManager.writeAttribute(getConnection(), characteristic.getHandle(), value);
    }

    /**
     * Write the value of a descriptor.<br/>
     * A BLEException is thrown if the remote device is not connected, if the descriptor is not available in the remote GATT
     * or if the value is null.
     * 
     * @param descriptor
     * @param value
     * @throws BLEException
     */
    public synchronized void write(LEDescriptor descriptor, byte[] value) throws BLEException {
        // checks
        checkConnectionStatus();
        checkDescriptorAvailability(descriptor);
        if (value == null) {
            throw new BLEException("impossible to write a null value to " + descriptor);
        }
        // write
        LOGGER.debug("writting {} to {}...", ByteHelper.toHexString(value), descriptor);
        attclientManager.writeAttribute(getConnection(), descriptor.getHandle(), value);
    }

    @Override
    public String toString() {
        return "LERemoteGATT [" + super.toString() + ", servicesWrapper=" + servicesWrapper + "]";
    }

    private void discover() throws BLEException {
        LOGGER.info("discovering services/characteristics/descriptors of device {}...", getDevice());
        // read all remote ATT
        Map<Integer, byte[]> information = attclientManager.findInformation(getConnection());
        // Works on a copy, so removing pending handles leaves the map returned by findInformation
        // untouched.
        Set<Integer> keys = new HashSet<Integer>(information.keySet());

        // fill servicesWrapper with services, characteristics and descriptors
        LEService currentService = null;
        LECharacteristic currentCharacteristic = null;
        // Each pass removes at least the handle it processed, so the loop ends when every handle
        // is consumed.
        while (keys.size() > 0) {
            // Handles are taken in ascending order. Each characteristic therefore joins the latest
            // service seen, and each descriptor joins the latest characteristic.
            int handle = Collections.min(keys);
            AttributeDeclaration attributeDeclaration = AttributeDeclaration.forUuid(information.get(handle));
            // Any attribute whose type is not a service, include or characteristic declaration,
            // including one forUuid does not match, is stored as a descriptor of the current
            // characteristic.
            if (attributeDeclaration == AttributeDeclaration.PRIMARY_SERVICE_DECLARATION) {
                // service
                byte[] uuid = attclientManager.readAttribute(getConnection(), handle);
                // The bytes are reversed because BLE sends UUIDs least significant byte first.
                currentService = new LEService(ByteHelper.reverse(uuid));
                servicesWrapper.getServices().add(currentService);
            } else if (attributeDeclaration == AttributeDeclaration.INCLUDE_SERVICE_DECLARATION) {
                // include service : nothing to do
            } else if (attributeDeclaration == AttributeDeclaration.CHARACTERISTIC_DECLARATION) {
                // characteristic
                byte[] decl = attclientManager.readAttribute(getConnection(), handle);
                currentCharacteristic = CharacteristicHelper.fromDeclaration(decl);
                currentService.getCharacteristics().add(currentCharacteristic);
                // The handle carried by the characteristic is dropped from the pending keys, so it
                // is never later added as a descriptor.
                keys.remove(currentCharacteristic.getHandle());
            } else {
                // descriptor
                currentCharacteristic.getDescriptors().add(new LEDescriptor(information.get(handle), handle));
            }
            keys.remove(handle);
        }
    }

    private void checkConnectionStatus() throws BLEException {
        // Relies only on the CONNECTED status flag; the link itself is not queried.
        if (!isConnected()) {
            throw new BLEException("device " + getDevice() + " is NOT connected");
        }
    }

    private void checkCharacteristicAvailability(LECharacteristic characteristic) throws BLEException {
        if (characteristic == null) {
            throw new BLEException("write value for a null characteristic is impossible for device " + getDevice());
        }
        // Matches by handle only. Any characteristic whose handle exists in the discovered
        // services passes, whatever its other fields hold.
        if (servicesWrapper.getCharacteristic(characteristic.getHandle()) == null) {
            throw new BLEException("no characteristic found in remote gatt of device " + getDevice() + " corresponding to " + characteristic + " : services are " + servicesWrapper.getServices());
        }
    }

    private void checkDescriptorAvailability(LEDescriptor descriptor) throws BLEException {
        if (descriptor == null) {
            throw new BLEException("write value for a null descriptor is impossible for device " + getDevice());
        }
        // Matches by handle only, as for characteristics.
        if (servicesWrapper.getDescriptor(descriptor.getHandle()) == null) {
            throw new BLEException("no descriptor found in remote gatt of device " + getDevice() + " corresponding to " + descriptor + " : services are " + servicesWrapper.getServices());
        }
    }

}
