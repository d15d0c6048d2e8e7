/*
 * Receives BGAPI connection events and keeps a shared map from connection handle to remote
 * connection object in step with them. A status event creates an entry when none exists and
 * replaces that entry's flag set. A disconnected event, or a disconnect result other than success,
 * clears the flags and removes the entry. All other events are only logged at debug level. The two
 * outgoing calls, disconnect and getStatus, only send a request, and their outcome comes back
 * later through these listener methods.
 */
package com.ralmevio.eobject.ble.bgapi.managers.connection;

import com.ralmevio.eobject.ble.bgapi.codes.CommonResultCode;
import com.ralmevio.eobject.ble.bgapi.listeners.ConnectionListener;
import com.ralmevio.eobject.ble.enums.AddressType;
import com.ralmevio.eobject.ble.enums.ConnectionStatusFlag;
import com.ralmevio.eobject.ble.helpers.ByteHelper;
import com.ralmevio.eobject.ble.helpers.ResultCodeHelper;
import com.ralmevio.eobject.ble.remote.LEDevice;
import com.ralmevio.eobject.ble.remote.LERemoteConnection;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.thingml.bglib.BDAddr;
import org.thingml.bglib.BGAPI;

/**
 * Manage a BLE device connection
 * 
 * 
 * 
 */
public class ConnectionManager implements ConnectionListener {

    private final static Logger LOGGER = LoggerFactory.getLogger(ConnectionManager.class);

    /**
     * Used only to send the disconnect and get status commands; events come in through the
     * listener methods instead.
     */
    private BGAPI bgapi;

    /**
     * Keyed by the connection handle from BGAPI events and passed in rather than created, so the
     * code that supplied it sees every entry added or removed here. Puts and removes take the
     * map's own lock.
     */
    private Map<Integer, LERemoteConnection> remoteConnections;

    /**
     * Constructor
     * 
     * @param bgapi
     * @param remoteConnections
     */
    public ConnectionManager(BGAPI bgapi, Map<Integer, LERemoteConnection> remoteConnections) {
        this.bgapi = bgapi;
        this.remoteConnections = remoteConnections;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.ConnectionListener#onGetRssi(int, int)
     */
    @Override
    public void onGetRssi(int connection, int rssi) {
        // The RSSI is only logged and is neither stored nor passed on.
        LOGGER.debug("on_get_rssi connection={}, rssi={}", connection, rssi);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.ConnectionListener#onUpdate(int, int)
     */
    @Override
    public void onUpdate(int connection, int result) {
        // Here the result is logged as a raw int, whereas onDisconnect and onDisconnected map
        // theirs to a result code first.
        LOGGER.debug("on_update connection={}, result={}", connection, result);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.ConnectionListener#onVersionUpdate(int, int)
     */
    @Override
    public void onVersionUpdate(int connection, int result) {
        LOGGER.debug("on_version_update connection={}, result={}", connection, result);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.ConnectionListener#onChannelMapGet(int, byte[])
     */
    @Override
    public void onChannelMapGet(int connection, byte[] map) {
        LOGGER.debug("on_channel_map_get connection={}, map={}", connection, ByteHelper.toHexString(map));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.ConnectionListener#onChannelMapSet(int, int)
     */
    @Override
    public void onChannelMapSet(int connection, int result) {
        LOGGER.debug("on_channel_map_set connection={}, result={}", connection, result);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.ConnectionListener#onFeaturesGet(int, int)
     */
    @Override
    public void onFeaturesGet(int connection, int result) {
        LOGGER.debug("on_features_get connection={}, result={}", connection, result);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.ConnectionListener#onGetStatus(int)
     */
    @Override
    public void onGetStatus(int connection) {
        LOGGER.debug("on_get_status connection={}", connection);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.ConnectionListener#onRawTx(int)
     */
    @Override
    public void onRawTx(int connection) {
        LOGGER.debug("on_raw_tx connection={}", connection);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.ConnectionListener#onVersionInd(int, int, int, int)
     */
    @Override
    public void onVersionInd(int connection, int vers_nr, int comp_id, int sub_vers_nr) {
        LOGGER.debug("on_version_ind connection={}, vers_nr={}, comp_id={}, sub_vers_nr={}",
                connection, vers_nr, comp_id, sub_vers_nr);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.ConnectionListener#onFeatureInd(int, byte[])
     */
    @Override
    public void onFeatureInd(int connection, byte[] features) {
        LOGGER.debug("on_feature_ind connection={}, features={}", connection, ByteHelper.toHexString(features));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.ConnectionListener#onRawRx(int, byte[])
     */
    @Override
    public void onRawRx(int connection, byte[] data) {
        LOGGER.debug("on_raw_rx connection={}, data={}", connection, ByteHelper.toHexString(data));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.ConnectionListener#onDisconnect(int, int)
     */
    @Override
    public void onDisconnect(int connection, int result) {
        // Maps the raw result once for logging and again for the check below; both calls get the
        // same code.
        LOGGER.debug("on_disconnect connection={}, result={}", connection, ResultCodeHelper.forCode(result));

        // Only a result other than success drops the entry. With success the map is left unchanged
        // here, and the entry stays until onDisconnected arrives for the same handle.
        if (CommonResultCode.SUCCESS != ResultCodeHelper.forCode(result)) {
            // An unknown handle is ignored, so a failing result for a connection never seen in
            // onStatus changes nothing.
            if (remoteConnections.get(connection) != null) {
                synchronized (remoteConnections) {
                    LOGGER.debug("removing connection {}", remoteConnections.get(connection));
                    // The flags are emptied before removal, so any holder of this
                    // LERemoteConnection sees no status flags once it has left the map.
                    remoteConnections.get(connection).getConnectionStatusFlags().clear();
                    remoteConnections.remove(connection);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.ConnectionListener#onDisconnected(int, int)
     */
    @Override
    public void onDisconnected(int connection, int reason) {
        LOGGER.debug("on_disconnected connection={}, reason={}", connection, ResultCodeHelper.forCode(reason));

        // Unlike onDisconnect, this removes the entry whatever the reason is; only a handle
        // missing from the map is skipped.
        if (remoteConnections.get(connection) != null) {
            synchronized (remoteConnections) {
                LOGGER.debug("removing connection {}", remoteConnections.get(connection));
                // Clearing first gives holders of the object an empty flag set after the link is
                // gone.
                remoteConnections.get(connection).getConnectionStatusFlags().clear();
                remoteConnections.remove(connection);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralmevio.eobject.ble.bgapi.listeners.ConnectionListener#onStatus(int, int, org.thingml.bglib.BDAddr, int, int, int, int, int)
     */
    @Override
    public void onStatus(int connection, int flags, BDAddr address, int address_type, int conn_interval, int timeout, int latency, int bonding) {

        // Logs the flags and address type in decoded form through ConnectionStatusFlag and
        // AddressType rather than as raw ints.
        LOGGER.debug(
                "on_status connection={}, flags={}, address={}, address_type={}, "
                        + "conn_interval={}, timeout={}, latency={}, bonding={}",
                connection, ConnectionStatusFlag.forFlags(flags), address, AddressType.forValue(address_type),
                conn_interval, timeout, latency, bonding);

        // The first status for a handle creates the connection from the reported address and
        // address type and passes this manager into it. Later status events reuse the existing
        // object, so a different address reported for the same handle is not applied.
        LERemoteConnection remoteConnection = remoteConnections.get(connection);
        if (remoteConnection == null) {
            remoteConnection = new LERemoteConnection(new LEDevice(address, AddressType.forValue(address_type)), connection, this);
            synchronized (remoteConnections) {
                remoteConnections.put(connection, remoteConnection);
            }
        }
        // Replaces the flags rather than merging them: the set is emptied and refilled from the
        // decoded bitfield. Example: if the last event set two flags and this one sets only one of
        // them, just that one remains.
        remoteConnection.getConnectionStatusFlags().clear();
        remoteConnection.getConnectionStatusFlags().addAll(ConnectionStatusFlag.forFlags(flags));

    }

    /**
     * Disconnect a connection
     * 
     * @param connection
     */
    public synchronized void disconnect(int connection) {
        // Synchronized on this manager, so disconnect and getStatus requests go out one at a time.
        // The call only sends the request; the map entry is removed later by onDisconnected or by
        // a failing onDisconnect.
        bgapi.send_connection_disconnect(connection);
    }

    /**
     * Get status of connection
     * 
     * @param connection
     */
    public synchronized void getStatus(int connection) {
        // Only sends the request; onGetStatus just logs, and the flags are applied when an
        // onStatus event arrives.
        bgapi.send_connection_get_status(connection);
    }

}
