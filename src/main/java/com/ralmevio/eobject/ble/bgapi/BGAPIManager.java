package com.ralmevio.eobject.ble.bgapi;

import com.fazecast.jSerialComm.SerialPort;
import com.ralmevio.eobject.ble.bgapi.checker.ConnectionParamsChecker;
import com.ralmevio.eobject.ble.bgapi.checker.ScanParamsChecker;
import com.ralmevio.eobject.ble.bgapi.listeners.LEScanListener;
import com.ralmevio.eobject.ble.bgapi.listeners.impl.BGAPIListenerImpl;
import com.ralmevio.eobject.ble.bgapi.listeners.impl.BGAPITransportListenerImpl;
import com.ralmevio.eobject.ble.bgapi.managers.attclient.AttclientManager;
import com.ralmevio.eobject.ble.bgapi.managers.attributes.AttributesManager;
import com.ralmevio.eobject.ble.bgapi.managers.connection.ConnectionManager;
import com.ralmevio.eobject.ble.bgapi.managers.flash.FlashManager;
import com.ralmevio.eobject.ble.bgapi.managers.gap.ConnectionParams;
import com.ralmevio.eobject.ble.bgapi.managers.gap.GAPDiscoverMode;
import com.ralmevio.eobject.ble.bgapi.managers.gap.GapManager;
import com.ralmevio.eobject.ble.bgapi.managers.gap.ScanParams;
import com.ralmevio.eobject.ble.bgapi.managers.hardware.HardwareManager;
import com.ralmevio.eobject.ble.bgapi.managers.sm.SMManager;
import com.ralmevio.eobject.ble.bgapi.managers.system.SystemManager;
import com.ralmevio.eobject.ble.exception.BLEException;
import com.ralmevio.eobject.ble.helpers.SerialPortHelper;
import com.ralmevio.eobject.ble.local.LELocalGATT;
import com.ralmevio.eobject.ble.model.SerialParams;
import com.ralmevio.eobject.ble.remote.LEDevice;
import com.ralmevio.eobject.ble.remote.LERemoteConnection;
import com.ralmevio.eobject.ble.remote.LERemoteGATT;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.thingml.bglib.BGAPI;
import org.thingml.bglib.BGAPITransport;

/**
 * High level BLE operations for the BGAPI protocol.
 *
 * This class groups in a coherent API all <b>high level</b> actions which can be done with BGAPI protocol. It uses under the hood
 * commands of BGAPI managers.
 * <p/>
 * It should be considered as the facade of a Ble gateway using specifically BGAPI protocol.
 */
public final class BGAPIManager {

    private final static Logger LOGGER = LoggerFactory.getLogger(BGAPIManager.class);

    /**
     * The single shared instance. getInstance creates it and close clears it, so a later
     * getInstance opens the port again.
     */
    private static BGAPIManager instance;

    private SerialPort port;
    private BGAPI bgapi;
    private BGAPIListenerImpl listener;
    private SystemManager systemManager;
    private FlashManager flashManager;
    private AttributesManager attributesManager;
    private ConnectionManager connectionManager;
    private AttclientManager attclientManager;
    private SMManager smManager;
    private GapManager gapManager;
    private HardwareManager hardwareManager;

    /**
     * Keyed by connection handle. Iteration also locks the map explicitly, because a synchronized
     * map does not lock its iterators. ConnectionManager and AttclientManager are given this same
     * map.
     */
    private Map<Integer, LERemoteConnection> remoteConnections = Collections.synchronizedMap(new HashMap<Integer, LERemoteConnection>());
    private LELocalGATT localGATT;

    private BGAPIManager(final SerialParams params) throws IOException {
        LOGGER.info("opening serial port {}...", params);
        port = SerialPortHelper.openPort(params);

        final BGAPITransport transport = new BGAPITransport(port.getInputStream(), port.getOutputStream());
        final BGAPITransportListenerImpl transportListener = new BGAPITransportListenerImpl();
        transport.addListener(transportListener);
        bgapi = new BGAPI(transport);

        systemManager = new SystemManager(bgapi);
        flashManager = new FlashManager(bgapi);
        attributesManager = new AttributesManager(bgapi);
        connectionManager = new ConnectionManager(bgapi, remoteConnections);
        attclientManager = new AttclientManager(bgapi, remoteConnections);
        smManager = new SMManager(bgapi);
        gapManager = new GapManager(bgapi);
        hardwareManager = new HardwareManager(bgapi);

        // The listener passes BGAPI events to the managers, so every manager must exist before it
        // is built.
        listener = new BGAPIListenerImpl(systemManager, flashManager, attributesManager, connectionManager, attclientManager, smManager, gapManager, hardwareManager);
        bgapi.addListener(listener);

        // Runs after the listener is attached, so the managers receive the replies to the cleanup
        // commands.
        cleanup();

        LOGGER.info("BGAPIManager initialized");
    }

    /**
     * Get an unique instance of BGAPIManager.
     * <p/>
     * The first call opens the serial port and cleans up the state of the dongle.
     *
     * @param params The params of the serial port.
     * @return Returns the instance.
     * @throws IOException if serial port opening failed
     */
    public static synchronized BGAPIManager getInstance(final SerialParams params) throws IOException {
        // params are used only on the first call. Later calls return the existing instance and
        // ignore whatever params they pass.
        if (instance == null) {
            instance = new BGAPIManager(params);
        }
        return instance;
    }

    /**
     * Scan the surrounding LE devices.
     * <p/>
     * Scan params, discover mode and LE scan listener parameters are required to get discoverable nodes in parameter.
     *
     * @param scanParams     The Gap scan params used to tune the behaviour of gap scan procedure (see BGAPI reference manual for gap_set_scan_parameters command).
     * @param mode           The Gap discover mode.
     * @param leScanListener The listener waiting for devices discovery event.
     * @param duration       The duration of the discover procedure.
     * @throws BLEException         if the scan params is not valid. It not only throws if the mandatory parameters like mode, scanListener, duration and ScanParams
     *                              are not set, but also when ScanParams content is not valid.
     * @throws InterruptedException
     * @see ScanParamsChecker#check(ScanParams)
     */
    public void scanLE(final ScanParams scanParams, final GAPDiscoverMode mode, final LEScanListener leScanListener, final int duration) throws BLEException, InterruptedException {
        // Checked before ScanParamsChecker.check, which reads the params without testing for null.
        if (scanParams == null) {
            throw new BLEException("to scan, scanParams MUST NOT be null");
        }
        ScanParamsChecker.check(scanParams);
        if (mode == null) {
            throw new BLEException("to scan, discover mode MUST NOT be null");
        }

        if (leScanListener == null) {
            throw new BLEException("to scan, a scanListener is required");
        }

        // Zero is rejected too. The duration is logged as milliseconds.
        if (duration <= 0) {
            throw new BLEException("impossible to scan for a negative duration");
        }

        LOGGER.info("scanning using scanParams={}, mode={}, duration={}ms...", scanParams, mode, duration);
        gapManager.scanLE(scanParams, mode, leScanListener, duration);
        LOGGER.info("scan stopped");
    }

    /**
     * Connect to a LE device.
     * <p/>
     * It tries to connect using the given device and the connections params set.
     *
     * @param device           The target device.
     * @param connectionParams The LE connections params. <b>It <i>MUST</i> be valid regarding to bluetooth specification</b>.
     * @return Returns the remote gatt.
     * @throws com.ralmevio.eobject.ble.exception.BLEException if device is not connectable, if the connectionParams
     *                              are not valid (look at {@link ConnectionParamsChecker#check(ConnectionParams)}),
     *                              or if the connection or the discovery of the remote gatt failed
     * @see #getLocalGATT()
     * @see #disconnectActiveConnections(long)
     */
    public LERemoteGATT connect(final LEDevice device, final ConnectionParams connectionParams) throws BLEException {
        if (device == null) {
            throw new BLEException("connect to device null is impossible");
        }

        if (!device.isConnectable()) {
            throw new BLEException("device " + device + " is NOT connectable");
        }

        if (connectionParams == null) {
            throw new BLEException("connection parameters are required");
        } else {
            ConnectionParamsChecker.check(connectionParams);
        }

        LOGGER.info("connecting to {} using params {}...", device, connectionParams);
        final int connectionHandle = gapManager.connect(device.getBdAddr(), device.getAddressType(), connectionParams);
        final LERemoteGATT remoteGATT = new LERemoteGATT(device, connectionHandle, attclientManager, connectionManager);
        // The handle is registered before the wait, under the map lock. The managers that share
        // this map can then see it while the connection is being set up.
        synchronized (remoteConnections) {
            remoteConnections.put(connectionHandle, remoteGATT);
        }

        // Polls every 50 ms for up to 30000 ms, so about 600 rounds at most, until the remote GATT
        // reports connected. An interrupt ends the wait, with its status kept.
        final int delay = 30000;//ms
        final Date start = new Date();
        do {
            try {
                Thread.sleep(50);
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        } while (!remoteGATT.isConnected() && start.getTime() + delay >= new Date().getTime());

        if (!remoteGATT.isConnected()) {
            // Drops the pending handle so the dongle does not keep a connection the caller never
            // receives.
            connectionManager.disconnect(connectionHandle);
            throw new BLEException("connection to device " + device + " failed : no response received for connection request");
        } else {//connected
            try {
                // Logging calls getServicesWrapper, which can throw BLEException. On failure the
                // link is disconnected before the exception is thrown again, so no half-set-up
                // connection is handed out.
                LOGGER.info("services of remote gatt {} are {}", device.getBdAddr(), remoteGATT.getServicesWrapper());
            } catch (final BLEException e) {
                connectionManager.disconnect(connectionHandle);
                LOGGER.error("following exception was thrown discovering gatt of device " + device, e);
                throw new BLEException("discovering operation for device " + device + " failed");
            }
            LOGGER.info("connected to {}", device);
            return remoteGATT;
        }
    }

    /**
     * Get an access to informations of local gatt.
     * <p/>
     * Local gatt access allows to know the state of connections and solely is not designed to modify attributes of the local gatt.
     *
     * @return Returns the local gatt.
     * @throws BLEException if gatt requires local services discovering and it fails.
     */
    public LELocalGATT getLocalGATT() throws BLEException {
        // Built on the first call and reused after that.
        if (localGATT == null) {
            LOGGER.info("initializing local gatt...");
            localGATT = new LELocalGATT(attributesManager, gapManager, connectionManager);
            LOGGER.info("local gatt is {}", localGATT);
        }
        return localGATT;
    }

    /**
     * Reset the dongle.
     *
     * @param bootInDfuMode Does the dongle should reboot in dfu mode ?
     */
    public void reset(final boolean bootInDfuMode) {
        LOGGER.info("reseting the dongle with bootInDfuMode={}", bootInDfuMode);
        // BGAPI takes the DFU flag as an integer: 1 reboots into DFU mode and 0 reboots normally.
        bgapi.send_system_reset(bootInDfuMode ? 1 : 0);
    }

    /**
     * Do active connections exist ?
     *
     * @return Returns <code>true</code> if active connections exist and <code>false</code> in other cases.
     * @see #updateConnectionsStatusOfActiveConnections()
     */
    public boolean existActiveConnections() {
        // Based only on the local map. No command is sent to the dongle here.
        return !remoteConnections.isEmpty();
    }

    /**
     * Update connection status of active connections.
     * <p/>
     * A <i>connection status</i> BGAPI command is sent for each known connection.
     */
    public void updateConnectionsStatusOfActiveConnections() {
        LOGGER.info("updating connection status flags of active connections...");
        synchronized (remoteConnections) {
            for (final int connection : remoteConnections.keySet()) {
                connectionManager.getStatus(connection);
            }
        }
    }

    /**
     * Disconnect the active connections older than the given max age.
     *
     * @param maxAgeInMS Max age of connections.
     */
    public void disconnectActiveConnections(final long maxAgeInMS) {
        synchronized (remoteConnections) {
            for (final int connection : remoteConnections.keySet()) {
                // Age in ms from the connection's creation date to now.
                final long timeDiff = new Date().getTime() - remoteConnections.get(connection).getCreationDate().getTime();
                // abs() makes a creation date in the future count as old too. With maxAgeInMS = -1
                // every connection matches, because the absolute age is never negative.
                if (Math.abs(timeDiff) > maxAgeInMS) {
                    LOGGER.info("disconnecting connection {} because age ({}ms) is greater than maxAge {}ms...",
                            remoteConnections.get(connection),
                            timeDiff,
                            maxAgeInMS);
                    connectionManager.disconnect(connection);

                }
            }
        }
    }

    /**
     * Close the underlying manager and the dialog with the dongle.
     */
    public void close() {
        // Holds the lock of getInstance, so no getInstance hands this instance out or reopens the
        // port while it closes.
        synchronized (BGAPIManager.class) {
            LOGGER.info("closing...");
            if (bgapi != null) {
                bgapi.disconnect();
            }
            if (port != null) {
                port.closePort();
            }
            // Clearing the singleton lets the next getInstance reopen the port with new managers.
            // Closing an older instance leaves a newer one in place.
            if (instance == this) {
                instance = null;
            }
            LOGGER.info("manager closed");
        }
    }

    private void cleanup() {
        // Ends any GAP procedure (scan, advertising, connect) that may still be running on the
        // dongle.
        bgapi.send_gap_end_procedure();
        bgapi.send_system_get_connections();
        try {
            // Gives the dongle one second to answer the connections query before the disconnect
            // pass.
            Thread.sleep(1000);
        } catch (final InterruptedException e) {
            // Keeps the interrupt status for the caller of getInstance.
            Thread.currentThread().interrupt();
        }
        // -1 as max age disconnects every connection currently in the map.
        disconnectActiveConnections(-1);
    }

}
