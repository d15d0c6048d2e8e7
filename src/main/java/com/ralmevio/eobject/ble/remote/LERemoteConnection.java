package com.ralmevio.eobject.ble.remote;

import com.ralmevio.eobject.ble.bgapi.managers.connection.ConnectionManager;
import com.ralmevio.eobject.ble.enums.ConnectionStatusFlag;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Representation of a remote Bluetooth LE Device connection.
 */
public class LERemoteConnection {

    private LEDevice device;
    private int connection;
    private ConnectionManager connectionManager;
    /**
     * Synchronized, because the BGAPI reader thread updates it while a caller polls isConnected.
     */
    private Set<ConnectionStatusFlag> connectionStatusFlags = Collections.synchronizedSet(new HashSet<ConnectionStatusFlag>());
    /**
     * Set once at construction and never updated here.
     */
    private Date creationDate = new Date();

    /**
     * Creates a remote BLE connection.
     * 
     * @param device
     *            to be connected
     * @param connection
     *            id
     * @param connectionManager
     */
    public LERemoteConnection(final LEDevice device, final int connection, final ConnectionManager connectionManager) {
        this.device = device;
        this.connection = connection;
        this.connectionManager = connectionManager;
    }

    public LEDevice getDevice() {
        return device;
    }

    public int getConnection() {
        return connection;
    }

    /**
     * Returns the live set. Whatever records connection state adds and removes flags here, and
     * isConnected and disconnect read it.
     */
    public Set<ConnectionStatusFlag> getConnectionStatusFlags() {
        return connectionStatusFlags;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public boolean isConnected() {
        return connectionStatusFlags.contains(ConnectionStatusFlag.CONNECTED);
    }

    /**
     * Disconnect a remote connection.
     */
    public void disconnect() {
        // When the CONNECTED flag is absent, nothing is sent to the manager and no error is
        // raised. This method leaves the flags unchanged; they only change through the set itself.
        if (isConnected()) {
            connectionManager.disconnect(connection);
        }
    }

    @Override
    public String toString() {
        return "LERemoteConnection [device=" + device + ", connection=" + connection + ", connectionStatusFlags=" + connectionStatusFlags + ", creationDate=" + creationDate + "]";
    }

}
