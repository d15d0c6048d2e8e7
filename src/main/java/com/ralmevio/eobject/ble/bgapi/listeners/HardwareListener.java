/*
 * Callback interface for hardware replies and events covering I/O ports, soft timers, ADC, SPI,
 * I2C and transmit power.
 */
package com.ralmevio.eobject.ble.bgapi.listeners;

public interface HardwareListener {
	public void onIoPortConfigIrq(int result);
	public void onSetSoftTimer(int result);
	public void onAdcRead(int result);
	public void onIoPortConfigDirection(int result);
	public void onIoPortConfigFunction(int result);
	public void onIoPortConfigPull(int result);
	public void onIoPortWrite(int result);
	public void onIoPortRead(int result, int port, int data);
	public void onSpiConfig(int result);
	public void onSpiTransfer(int result, int channel, byte[] data);
	public void onI2cRead(int result, byte[] data);
	/**
	 * Unlike the neighbouring methods, it takes a value named written instead of a result code.
	 */
	public void onI2cWrite(int written);
	public void onSetTxpower();
	public void onIoPortStatus(int timestamp, int port, int irq, int state);
	public void onSoftTimer(int handle);
	public void onAdcResult(int input, int value);
}
