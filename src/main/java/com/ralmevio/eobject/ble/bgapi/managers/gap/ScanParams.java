/*
 * Scan timing and mode for scanLE, which passes all three values unchanged to the BGAPI
 * scan-parameters command. The defaults are interval 75, window 50 and active scanning.
 */
package com.ralmevio.eobject.ble.bgapi.managers.gap;

public class ScanParams {
	/**
	 * Window 50 under interval 75 keeps the window within the interval, as BLE scanning requires.
	 * The setters accept any int, so keeping that relation is up to the caller.
	 */
	private int scanInterval = 75;
	private int scanWindow = 50;
	private ScanActivity scanActivity = ScanActivity.ACTIVE;		
	public int getScanInterval() {
		return scanInterval;
	}
	public void setScanInterval(int scanInterval) {
		this.scanInterval = scanInterval;
	}
	public int getScanWindow() {
		return scanWindow;
	}
	public void setScanWindow(int scanWindow) {
		this.scanWindow = scanWindow;
	}
	public ScanActivity getScanActivity() {
		return scanActivity;
	}
	public void setScanActivity(ScanActivity scanActivity) {
		this.scanActivity = scanActivity;
	}
	@Override
	public String toString() {
		return "ScanParams [scanInterval=" + scanInterval + ", scanWindow=" + scanWindow + ", scanActivity="
				+ scanActivity + "]";
	}	
}
