/*
 * Chooses whether data goes to the advertising packet (0) or the scan-response packet (1); this
 * number is what GapManager passes to BGAPI.
 */
package com.ralmevio.eobject.ble.bgapi.managers.gap;

public enum AdvDataScanResp {
	ADV_DATA(0),
	SCAN_DATA(1);
	
	private int value;	
	
	private AdvDataScanResp(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
