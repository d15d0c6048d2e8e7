package com.ralmevio.eobject.ble.bgapi.managers.gap;

/**
 * Connection settings for connect. The values are passed to send_gap_connect_direct unconverted:
 * intervals in units of 1.25 ms, timeout in units of 10 ms, latency in connection events.
 */
public class ConnectionParams {
	/**
	 * The defaults, 75 ms to 100 ms, a 1 s timeout and no latency, pass ConnectionParamsChecker.
	 */
	private int intervalMin = 60;
	private int intervalMax = 80;
	private int timeout = 100;
	private int latency = 0;
	public int getIntervalMin() {
		return intervalMin;
	}
	public void setIntervalMin(int intervalMin) {
		this.intervalMin = intervalMin;
	}
	public int getIntervalMax() {
		return intervalMax;
	}
	public void setIntervalMax(int intervalMax) {
		this.intervalMax = intervalMax;
	}
	public int getTimeout() {
		return timeout;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public int getLatency() {
		return latency;
	}
	public void setLatency(int latency) {
		this.latency = latency;
	}
	@Override
	public String toString() {
		return "ConnectionParams [intervalMin=" + intervalMin + ", intervalMax=" + intervalMax + ", timeout="
				+ timeout + ", latency=" + latency + "]";
	}
}
