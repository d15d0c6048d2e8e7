package com.ralmevio.eobject.ble.bgapi.listeners;

import org.thingml.bglib.BDAddr;

/**
 * GAP events. onScanResponse fires once per received packet, so the same device can report many
 * times; the sender address is what tells devices apart. rssi is in dBm and is negative for real
 * signals, for example -70.
 */
public interface GapListener {
	public void onSetPrivacyFlags();
	public void onSetMode(int result);
	public void onDiscover(int result);
	public void onConnectDirect(int result, int connection_handle);
	public void onEndProcedure(int result);
	public void onConnectSelective(int result, int connection_handle);
	public void onSetFiltering(int result);
	public void onSetScanParameters(int result);
	public void onSetAdvParameters(int result);
	public void onSetAdvData(int result);
	public void onSetDirectedConnectableMode(int result);

	/**
	 * This event indicates that the advertising mode or connection mode is changed.
	 * @param discoverable
	 * 		is the new discoverable mode of the device. See table Discoverable mode parameter values
	 * for a list of possible values.
	 * @param connectable
	 * 		is the new connectable mode of the device. See table Connectable mode parameter values
	 * for a list of possible values
	 */
	public void onModeChanged(int discoverable, int connectable);

	/**
	 * This event is triggered when scan response or advertisement packet is received.
	 * When scanning or selective scanning, use the bdaddr parameter to separate different devices from
	 * advertisement packets.
	 * @param rssi Signal strength of received packet in dbm.
	 * @param packet_type Received packet type.
	 * @param sender Bluetooth address of sender
	 * @param address_type Bluetooth address type of sender
	 * @param bond Connection handle, if scannable connectable advertisement packet was received (LE only)
	 * @param data Advertisement packet or scan response data.
	 */
	public void onScanResponse(int rssi, int packet_type, BDAddr sender, int address_type, int bond, byte[] data);
}
