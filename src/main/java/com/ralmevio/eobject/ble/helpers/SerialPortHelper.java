/*
 * Opens the serial port named in SerialParams with jSerialComm and configures it for the requested
 * baud rate with 8 data bits, one stop bit, no parity and RTS flow control.
 */
package com.ralmevio.eobject.ble.helpers;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;
import com.ralmevio.eobject.ble.model.SerialParams;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SerialPortHelper {

	// ----------------------------------------------------------------
	// CONSTANTS
	// ----------------------------------------------------------------
	/** The logger of the class. */
	private static final Logger LOGGER = LoggerFactory.getLogger(SerialPortHelper.class);

	// ----------------------------------------------------------------
	// METHODS
	// ----------------------------------------------------------------
	public static SerialPort openPort(final SerialParams params) throws IOException, NumberFormatException {
		SerialPort port;
		try {
			port = SerialPort.getCommPort(params.getPort());
		} catch (SerialPortInvalidPortException e) {
			// jSerialComm refuses a port that does not exist before any open is tried.
			throw new IOException("fail to open port " + params.getPort(), e);
		}
		// openPort reports failure by returning false rather than throwing, so that case is turned
		// into an IOException here.
		if (!port.openPort()) {
			throw new IOException("fail to open port " + params.getPort());
		}
		// Any failure while configuring is only logged, so the caller still receives the opened
		// port with whatever settings it already had.
		try {
			port.setComPortParameters(params.getBaudRate(), 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
			port.setFlowControl(SerialPort.FLOW_CONTROL_RTS_ENABLED);
		} catch (Throwable e) {
			LOGGER.warn("fail to set port parameters : {}", e.getMessage());
		}
		LOGGER.info("serial port {} open", port);
		return port;
	}

}
