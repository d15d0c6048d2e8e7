/*
 * HardwareManager is the HardwareListener given the BGAPI instance. It takes the dongle's hardware
 * callbacks: the results of I/O port configuration, reads and writes, soft timers, ADC, SPI, I2C
 * and tx power commands, plus events for port status, soft timer expiry and ADC results.
 */
package com.ralmevio.eobject.ble.bgapi.managers.hardware;

import com.ralmevio.eobject.ble.bgapi.listeners.HardwareListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.thingml.bglib.BGAPI;

/**
 * Handles hardware events from BGAPI. Every handler is empty, so these events are received and
 * dropped without logging or storing results.
 */
public class HardwareManager implements HardwareListener {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(HardwareManager.class);
	
	private BGAPI bgapi;
	
	public HardwareManager(BGAPI bgapi) {
		this.bgapi = bgapi;
	}

	@Override
	public void onIoPortConfigIrq(int result) {
		
	}

	@Override
	public void onSetSoftTimer(int result) {
		
	}

	@Override
	public void onAdcRead(int result) {
		
	}

	@Override
	public void onIoPortConfigDirection(int result) {
		
	}

	@Override
	public void onIoPortConfigFunction(int result) {
		
	}

	@Override
	public void onIoPortConfigPull(int result) {
		
	}

	@Override
	public void onIoPortWrite(int result) {
		
	}

	/**
	 * The port number and data read arrive with the result, but they are not kept, so this class
	 * gives no way to get them back.
	 */
	@Override
	public void onIoPortRead(int result, int port, int data) {
		
	}

	@Override
	public void onSpiConfig(int result) {
		
	}

	/**
	 * The SPI channel and the transferred bytes are dropped along with the result code.
	 */
	@Override
	public void onSpiTransfer(int result, int channel, byte[] data) {
		
	}

	@Override
	public void onI2cRead(int result, byte[] data) {
		
	}

	@Override
	public void onI2cWrite(int written) {
		
	}

	@Override
	public void onSetTxpower() {
		
	}

	/**
	 * A port status event carries a timestamp, the port, the interrupt bits and the pin state;
	 * none of them is kept.
	 */
	@Override
	public void onIoPortStatus(int timestamp, int port, int irq, int state) {
		
	}

	@Override
	public void onSoftTimer(int handle) {
		
	}

	/**
	 * An ADC result carries the input and the sampled value, and both are discarded.
	 */
	@Override
	public void onAdcResult(int input, int value) {
		
	}

}
