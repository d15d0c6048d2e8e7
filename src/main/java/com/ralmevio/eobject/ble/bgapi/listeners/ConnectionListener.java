package com.ralmevio.eobject.ble.bgapi.listeners;

import org.thingml.bglib.BDAddr;

/**
 * Per-link callbacks, each keyed by its connection handle. In onStatus, flags is a bitmask of the
 * listed bit positions: 0x03 sets bits 0 and 1, meaning connected and encrypted. connInterval
 * counts steps of 1.25 ms, so 24 gives 30 ms. timeout counts steps of 10 ms, so 300 gives 3 s.
 */
public interface ConnectionListener {
	public void onDisconnect(int connection, int result);
	public void onGetRssi(int connection, int rssi);
	public void onUpdate(int connection, int result);
	public void onVersionUpdate(int connection, int result);
	public void onChannelMapGet(int connection, byte[] map);
	public void onChannelMapSet(int connection, int result);
	public void onFeaturesGet(int connection, int result);
	/**
	 * 
	 * @param connection
	 * @param flags
	 * is a bitmask indicating the status of the connection, with possible values listed below.<br/>
	 * &#160;0: connection_connected - set if connection exists or if connection is about to be
	 * opened (general state)<br/>
	 * &#160;1: connection_encrypted - set if connection is encrypted (general state)<br/>
	 * &#160;2: connection_completed - set if the connection is completed after successful
	 * bonding process (general state which is not actively notified to Customer, it is
	 * combination of connection_connected and connection_bonding_success flags) NOTE: this
	 * is not used in BlueGiga (BLE).<br/>
	 * &#160;3: connection_parameters_change - set if last parameters update is pending, i.e. waiting
	 * for acceptance from the master<br/>
	 * @param address
	 * is the Bluetooth address of the remote device.
	 * @param addressType
	 * is the Bluetooth address type of the remote device.
	 * @param connInterval
	 * is the connection min_interval timing parameter (connection period in units of 1.25ms).
	 * Time = connection interval x 1.25 ms) NOTE: not used currently.
	 * @param timeout
	 * is the connection supervision timeout (units of 10ms). Default is 100 (1 second).
	 * @param latency
	 * is the connection slave latency. Default is 0.
	 * @param bonding
	 * is the bonding handle of the connection. NOTE: not used currently. 0xFF means there is
	 * no bonding.
	 */
	public void onStatus(int connection, int flags, BDAddr address, int addressType, int connInterval, int timeout, int latency, int bonding);
	public void onGetStatus(int connection);
	public void onRawTx(int connection);
	public void onVersionInd(int connection, int vers_nr, int comp_id, int sub_vers_nr);
	public void onFeatureInd(int connection, byte[] features);
	public void onRawRx(int connection, byte[] data);
	/**
	 * Carries a reason, while onDisconnect above carries a result. These are separate callbacks,
	 * and an implementation must handle each one on its own.
	 */
	public void onDisconnected(int connection, int reason);
}
