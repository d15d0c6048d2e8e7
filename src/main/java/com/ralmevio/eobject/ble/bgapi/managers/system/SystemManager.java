/*
 * SystemManager is the SystemListener given the BGAPI instance. It takes the dongle's system
 * callbacks: reset, hello, address, register, counter, connection count, memory read, endpoint,
 * whitelist, boot, info and debug messages. The values they carry, such as the firmware version in
 * onBoot or the maximum connection count, are discarded, so they cannot be read through this
 * class.
 */
package com.ralmevio.eobject.ble.bgapi.managers.system;

import com.ralmevio.eobject.ble.bgapi.listeners.SystemListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.thingml.bglib.BDAddr;
import org.thingml.bglib.BGAPI;

/**
 * Handles system events from BGAPI. Every handler is empty, so these events are received and
 * dropped without logging or storing results.
 */
public class SystemManager implements SystemListener {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(SystemManager.class);
	
	private BGAPI bgapi;
	
	public SystemManager(BGAPI bgapi) {
		this.bgapi = bgapi;
	}

	@Override
	public void onReset() {
		
	}

	@Override
	public void onHello() {
		
	}

	/**
	 * The dongle's own address arrives here and is not kept.
	 */
	@Override
	public void onAddressGet(BDAddr address) {
		
	}

	@Override
	public void onRegWrite(int result) {
		
	}

	@Override
	public void onRegRead(int register_address, int value) {
		
	}

	/**
	 * Transmit and receive counters, both good and failed, are dropped without being summed or
	 * logged.
	 */
	@Override
	public void onGetCounters(int tx_ok, int tx_retry, int rx_ok, int rx_error) {
		
	}

	/**
	 * The dongle's maximum number of connections arrives here but is not stored.
	 */
	@Override
	public void onGetConnections(int max_conn) {
		
	}

	@Override
	public void onReadMemory(int address, byte[] data) {
		
	}

	@Override
	public void onEndpointTx() {
		
	}

	@Override
	public void onWhitelistAppend(int result) {
		
	}

	@Override
	public void onWhitelistRemove(int result) {
		
	}

	@Override
	public void onWhitelistClear() {
		
	}

	/**
	 * The boot event carries the firmware major, minor, patch and build numbers, the link layer
	 * and protocol versions and the hardware number, and all of them are dropped.
	 */
	@Override
	public void onBoot(int major, int minor, int patch, int build, int ll_version, int protocol_version, int hw) {
		
	}

	@Override
	public void onDebug(byte[] data) {
		
	}

	/**
	 * Bytes received on an endpoint are discarded together with the endpoint number.
	 */
	@Override
	public void onEndpointRx(int endpoint, byte[] data) {
		
	}

	@Override
	public void onGetInfo(int major, int minor, int patch, int build, int ll_version, int protocol_version, int hw) {
		
	}

}
