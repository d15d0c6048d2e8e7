/*
 * Holds what GapManager.setAdvData sends: which payload slot the data targets, and the advertising
 * fields keyed by type. GapManager encodes those fields into bytes before the BGAPI call.
 */
package com.ralmevio.eobject.ble.bgapi.managers.gap;

import com.ralmevio.eobject.ble.enums.AdvertisingDataType;

import java.util.HashMap;
import java.util.Map;

public class AdvData {
	
	/**
	 * Selects the advertising or scan-response payload; setAdvData calls getValue on it, so it
	 * must be set before that call.
	 */
	private AdvDataScanResp scanResp;
	/**
	 * Starts empty, and the getter returns this live map, so callers may add entries directly
	 * instead of replacing the map.
	 */
	private Map<AdvertisingDataType, byte[]> advertisements = new HashMap<AdvertisingDataType, byte[]>();
	
	
	public AdvDataScanResp getScanResp() {
		return scanResp;
	}
	public void setScanResp(AdvDataScanResp scanResp) {
		this.scanResp = scanResp;
	}
	public Map<AdvertisingDataType, byte[]> getAdvertisements() {
		return advertisements;
	}
	public void setAdvertisements(Map<AdvertisingDataType, byte[]> advertisements) {
		this.advertisements = advertisements;
	}


	@Override
	public String toString() {
		return "AdvData [scanResp=" + scanResp + ", advertisements=" + advertisements + "]";
	}
}
