package com.ralmevio.eobject.ble.bgapi.listeners;

import com.ralmevio.eobject.ble.enums.AdvertisingDataType;
import com.ralmevio.eobject.ble.enums.PacketType;
import com.ralmevio.eobject.ble.remote.LEDevice;

import java.util.Map;

/**
 * data maps each advertising type to its raw bytes. Map keys are unique, so a type that appears
 * twice in one packet can keep only one entry.
 */
public interface LEScanListener {
	/**
	 * 
	 * @param device LE enabled remote device
	 * @param rssi Signal strength in dbm.
	 * @param type Packet type
	 * @param data BLE advertisement packet data
	 */
	public void onScan(LEDevice device, int rssi, int bond, PacketType type, Map<AdvertisingDataType, byte[]> data);
}
