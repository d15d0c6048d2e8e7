/*
 * Passive or active scanning, sent by scanLE as 0 or 1 with the scan-parameters command;
 * ScanParams defaults to ACTIVE.
 */
package com.ralmevio.eobject.ble.bgapi.managers.gap;

public enum ScanActivity {
	PASSIVE(0),
	ACTIVE(1);
	
	private int value;
	
	private ScanActivity(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
