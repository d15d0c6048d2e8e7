package com.ralmevio.eobject.ble.model;

/**
 * Settings of the serial port the dongle is plugged in: its name (for example /dev/ttyACM0 or
 * COM3) and its baud rate.
 */
public class SerialParams {

	private String port;
	private int baudRate;

	public SerialParams(String port, int baudRate) {
		this.port = port;
		this.baudRate = baudRate;
	}

	public String getPort() {
		return port;
	}

	public int getBaudRate() {
		return baudRate;
	}

	@Override
	public String toString() {
		return "SerialParams [port=" + port + ", baudRate=" + baudRate + "]";
	}
}
