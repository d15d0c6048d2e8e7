package com.ralmevio.eobject.ble.bgapi.listeners;

import org.thingml.bglib.BDAddr;

/**
 * Dongle-wide events that belong to no connection. onBoot fires only after power returns or a
 * reset pulse, and onReset restores defaults. Any state kept about the dongle should therefore be
 * rebuilt in onBoot. onGetInfo returns the same version fields when asked. The address in
 * onAddressGet is little-endian, so a printed 11:22:33:44:55:66 arrives as bytes 66 55 44 33 22
 * 11. The counters in onGetCounters wrap, so a count over time is a difference modulo 0x10000:
 * going from 0xFFF0 to 0x0010 means 0x20 packets. For rx_error only the low byte counts, so the
 * same difference is taken modulo 0x100. Whitelist results use 0 for success and any non-zero
 * value for an error. onReadMemory is a debugging aid and is not meant for normal operation.
 */
public interface SystemListener {
	/*
	 * System class
	 */
	/**
	 * Reset the local dongle to default settings. 
	 */
	public void onReset();
	/**
	 * This event is received if the dongle is connected and received successful reply for this
	 * command.
	 */
	public void onHello();
	/**
	 * Returns the Bluetooth address of the dongle.
	 * @param address Bluetooth address in little-endian format. 
	 */
	public void onAddressGet(BDAddr address);
	/**
	 * This command writes the low level radio module register specified by register_address to have
	 * value specified by register_value. Writing to low level register must be used with extreme
	 * caution as it can affect radio performance.
	 * @param result Set 0 if write was successful, if the register address is invalid results value 0xFFFF
	 * will be returned. Results are returned in one byte, an upper byte of results will always be
	 * zero
	 */
	public void onRegWrite(int result);
	/**
	 * Reads the low level radio module register specified by register_address. Reading or even
	 * writing to lowlevel registers must be used with extreme caution as it can affect radio
	 * performance.
	 * @param register_address 	Address of low level register where the data is read from.
	 * @param value Data which was read from low level register.
	 */
	public void onRegRead(int register_address, int value);
	/**
	 * Returns integer counters of successfully transmitted/received BLE RF packets and also error
	 * stats of received packets. The data is in a circular buffer, meaning the counters will wrap
	 * around back to zero 0xFFFF incremented by one. Values can be used to measure how busy
	 * the gecko is with BLE packets and how much error there is on the air as well.
	 * @param tx_ok Successfully transmitted channel PDU.
	 * @param tx_retry Retransmitted channel PDU.
	 * @param rx_ok Received radio packet without error, but rejected because a bad sequence
	 *		number.
	 * @param rx_error Received radio packet with 24-bit CRC error, counter wraps around from 0xff to
	 *		0x00 while the upper byte stays 0, i.e. value from 0x0100 and 0x01f0 are
	 *		counted as 0xf0.
	 */
	public void onGetCounters(int tx_ok, int tx_retry, int rx_ok, int rx_error);
	/**
	 * This command returns the information on how many simultaneous connections the dongle
	 * supports.
	 * @param max_conn 	Maximum number of simultaneous connections
	 */
	public void onGetConnections(int max_conn);
	/**
	 * This command reads selected bytes from the memory. User must use extreme caution when
	 * reading data as it will include application code and all other variables. This will be used only for
	 * debugging. This command shall not be used in normal application because of unpredictable
	 * results. Bad/wrong values in address and length parameters can cause dongle to hang or reset.
	 * Also possible secret details, such as security keys and application code can be read out and
	 * cloned by third party. Because of these issues, this is a debugging command and not to be used
	 * in normal use.
	 * @param address Address of reading this particular event.
	 * @param data Pointer to data in memory, data is immediately after this packet.
	 */
	public void onReadMemory(int address, byte[] data);
	/**
	 * This event indicates that endpoint has successfully accepted data for transmission.
	 */
	public void onEndpointTx();
	/**
	 * This command appends new address to internal whitelist. Internal whitelist limits the received
	 * packets to one of addresses on the whitelist.
	 * @param result 0: Success
	 * 		Non-zero: An error occurred
	 */
	public void onWhitelistAppend(int result);
	/**
	 * This command removes the address from internal whitelist. Internal whitelist limits received
	 * packets to one of the addresses on the whitelist to reject traffic from other devices.
	 * @param result 0: Success
	 * 		Non-zero: An error occurred
	 */
	public void onWhitelistRemove(int result);
	/**
	 * This command clears internal whitelist. Internal whitelist contains all allowed addresses that
	 * dongle can receive none filtered packets from. This commands clears all addresses.<br/><br/>
	 * Call onWhitelistRemove for each address to remove<br/>
	 */
	public void onWhitelistClear();
	/**
	 * This event indicates that dongle has booted up. This event is received only after deviceregains
	 * power or its reset pin is pulsed low.
	 * @param major Major version number.
	 * @param minor Minor version number.
	 * @param patch Patch number.
	 * @param build Build number
	 * @param ll_version Link Layer version.
	 * @param protocol_version Bootloader version.
	 * @param hw Hardware version.
	 */
	public void onBoot(int major, int minor, int patch, int build, int ll_version, int protocol_version, int hw);
	/**
	 * This event is generated when there is data available to be written when debug mode is in use.
	 * @param data This is binary string dependent on the debugging service.
	 */
	public void onDebug(byte[] data);
	/**
	 * This event is triggered when data has been successfully sent to the user via the USB reader
	 * endpoint. The valid connection handle ensures that the host doesn't send a notification over a
	 * connection that is not open.
	 * @param endpoint 	The endpoint which was used to transmit data
	 * @param data Data which was requested to be tramsit.
	 */
	public void onEndpointRx(int endpoint, byte[] data);
	/**
	 * Returns the version of the system.
	 * @param major 	Major version
	 * @param minor Minor version
	 * @param patch Patch number
	 * @param build Build number
	 * @param ll_version Link Layer version
	 * @param protocol_version Bootlader version
	 * @param hw 	Hardware version (internal)
	 */
	public void onGetInfo(int major, int minor, int patch, int build, int ll_version, int protocol_version, int hw);
	
}
