/*
 * Routes each callback that the BGAPI library delivers through its BGAPIListener interface to one
 * of eight application listener interfaces. The target is picked by the callback's group prefix:
 * system, flash, attributes, connection, attclient, sm, gap or hardware. Each receive_* method
 * first writes a debug line with its arguments, showing most byte arrays in hex through
 * ByteHelper.toHexString. It then passes the same arguments, unchanged and in the same order, to
 * the matching on* method, but only if that group's listener is not null. The listeners are set
 * once in the constructor, so no mutable state is shared between callbacks. The test_* callbacks
 * are only logged.
 */
package com.ralmevio.eobject.ble.bgapi.listeners.impl;

import com.ralmevio.eobject.ble.bgapi.listeners.AttclientListener;
import com.ralmevio.eobject.ble.bgapi.listeners.AttributesListener;
import com.ralmevio.eobject.ble.bgapi.listeners.ConnectionListener;
import com.ralmevio.eobject.ble.bgapi.listeners.FlashListener;
import com.ralmevio.eobject.ble.bgapi.listeners.GapListener;
import com.ralmevio.eobject.ble.bgapi.listeners.HardwareListener;
import com.ralmevio.eobject.ble.bgapi.listeners.SMListener;
import com.ralmevio.eobject.ble.bgapi.listeners.SystemListener;
import com.ralmevio.eobject.ble.helpers.ByteHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.thingml.bglib.BDAddr;
import org.thingml.bglib.BGAPIListener;

/**
 * Declared final, so the routing cannot be changed by subclassing; a different dispatch needs
 * different listener objects passed to the constructor.
 */
public final class BGAPIListenerImpl implements BGAPIListener {

	/**
	 * A single static logger shared by all instances; every callback logs at debug level, so
	 * turning on debug for this class traces every event the library hands over.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(BGAPIListenerImpl.class);

	/**
	 * Target for every receive_system_* callback. Like the seven fields after it, it may be null,
	 * in which case that group's events are only logged; it is assigned only in the constructor.
	 */
	private SystemListener systemListener;
	/**
	 * Target for the nine receive_flash_* callbacks.
	 */
	private FlashListener flashListener;
	/**
	 * Target for the six receive_attributes_* callbacks.
	 */
	private AttributesListener attributesListener;
	/**
	 * Target for the receive_connection_* callbacks, each of which carries the connection handle
	 * as its first argument.
	 */
	private ConnectionListener connectionListener;
	/**
	 * Target for the receive_attclient_* callbacks; all of them except receive_attclient_reserved
	 * take the connection handle first.
	 */
	private AttclientListener attclientListener;
	/**
	 * Target for the twelve receive_sm_* callbacks.
	 */
	private SMListener smListener;
	/**
	 * Target for the thirteen receive_gap_* callbacks.
	 */
	private GapListener gapListener;
	/**
	 * Target for the sixteen receive_hardware_* callbacks.
	 */
	private HardwareListener hardwareListener;

	/**
	 * Accepts any of the eight listeners as null without checking, since every callback guards its
	 * own call. Each parameter has its own interface type, so passing them in the wrong order
	 * fails to compile, unless one object implements several of these interfaces.
	 */
	public BGAPIListenerImpl(
			SystemListener systemListener,
			FlashListener flashListener,
			AttributesListener attributesListener,
			ConnectionListener connectionListener,
			AttclientListener attclientListener,
			SMListener smListener,
			GapListener gapListener,
			HardwareListener hardwareListener) {
		// The references are stored as given, so one listener instance may serve several roles,
		// and later changes to a listener object's state are seen by the callbacks that follow.
		this.systemListener = systemListener;
		this.flashListener = flashListener;
		this.attributesListener = attributesListener;
		this.connectionListener = connectionListener;
		this.attclientListener = attclientListener;
		this.smListener = smListener;
		this.gapListener = gapListener;
		this.hardwareListener = hardwareListener;
	}

	/**
	 * System group: every method down to receive_system_get_info logs at debug level and then
	 * makes a null-guarded call on systemListener. Nothing here catches exceptions, so an
	 * exception thrown by the listener propagates out of this method back to the library code that
	 * called it.
	 */
	@Override
	public void receive_system_reset() {
		// Logging comes before the null check, so the event is traced even when no system listener
		// was supplied.
		LOGGER.debug("receive_system_reset");
		// The guard is repeated in every method because the constructor accepts null; without it,
		// a missing listener would raise NullPointerException inside the library callback.
		if (systemListener != null) {
			systemListener.onReset();
		}
	}

	@Override
	public void receive_system_hello() {
		LOGGER.debug("receive_system_hello");
		if (systemListener != null) {
			systemListener.onHello();
		}
	}

	@Override
	public void receive_system_address_get(BDAddr address) {
		// The BDAddr goes to the logger as an object, so its toString form appears in the log; the
		// same instance is handed to the listener.
		LOGGER.debug("receive_system_address_get address={}", address);
		if (systemListener != null) {
			systemListener.onAddressGet(address);
		}
	}

	@Override
	public void receive_system_reg_write(int result) {
		LOGGER.debug("receive_system_reg_write result={}", result);
		if (systemListener != null) {
			systemListener.onRegWrite(result);
		}
	}

	@Override
	public void receive_system_reg_read(int address, int value) {
		LOGGER.debug("receive_system_reg_read address={}, value={}", address, value);
		if (systemListener != null) {
			systemListener.onRegRead(address, value);
		}
	}

	@Override
	public void receive_system_get_counters(int txok, int txretry, int rxok, int rxfail) {
		// With more than two placeholders the varargs form of debug is used, so each of the four
		// int counters is boxed before the call.
		LOGGER.debug("receive_system_get_counters txok={}, txretry={}, rxok={}, rxfail={}", txok, txretry, rxok, rxfail);
		if (systemListener != null) {
			systemListener.onGetCounters(txok, txretry, rxok, rxfail);
		}
	}

	@Override
	public void receive_system_get_connections(int maxconn) {
		// maxconn is forwarded as a plain int; no range check is applied here, so the listener
		// sees exactly what the library reported.
		LOGGER.debug("receive_system_get_connections maxconn={}", maxconn);
		if (systemListener != null) {
			systemListener.onGetConnections(maxconn);
		}
	}

	@Override
	public void receive_system_read_memory(int address, byte[] data) {
		// ByteHelper.toHexString runs before debug is entered, whatever the log level, because
		// Java evaluates arguments first; the listener gets the original array, not the hex
		// string.
		LOGGER.debug("receive_system_read_memory address={}, data={}", address, ByteHelper.toHexString(data));
		if (systemListener != null) {
			systemListener.onReadMemory(address, data);
		}
	}

	@Override
	public void receive_system_endpoint_tx() {
		LOGGER.debug("receive_system_endpoint_tx");
		if (systemListener != null) {
			systemListener.onEndpointTx();
		}
	}

	@Override
	public void receive_system_whitelist_append(int result) {
		// The whitelist append and remove callbacks both forward a single result int;
		// receive_system_whitelist_clear has no arguments and calls onWhitelistClear with none.
		LOGGER.debug("receive_system_whitelist_append result={}", result);
		if (systemListener != null) {
			systemListener.onWhitelistAppend(result);
		}
	}

	@Override
	public void receive_system_whitelist_remove(int result) {
		LOGGER.debug("receive_system_whitelist_remove result={}", result);
		if (systemListener != null) {
			systemListener.onWhitelistRemove(result);
		}
	}

	@Override
	public void receive_system_whitelist_clear() {
		LOGGER.debug("receive_system_whitelist_clear");
		if (systemListener != null) {
			systemListener.onWhitelistClear();
		}
	}

	@Override
	public void receive_system_boot(int major, int minor, int patch, int build, int ll_version, int protocol_version, int hw) {
		// All seven boot fields are passed by position, and every one is an int, so onBoot must
		// declare them as major, minor, patch, build, ll_version, protocol_version, hw; a swap
		// would compile without any error.
		LOGGER.debug("receive_system_boot major={}, minor={}, patch={}, build={}, ll_version={}, protocol_version={}, hw={}", major, minor, patch, build, ll_version, protocol_version, hw);
		if (systemListener != null) {
			systemListener.onBoot(major, minor, patch, build, ll_version, protocol_version, hw);
		}
	}

	@Override
	public void receive_system_debug(byte[] data) {
		LOGGER.debug("receive_system_debug data={}", ByteHelper.toHexString(data));
		if (systemListener != null) {
			systemListener.onDebug(data);
		}
	}

	@Override
	public void receive_system_endpoint_rx(int endpoint, byte[] data) {
		LOGGER.debug("receive_system_endpoint_rx endpoint={}, data={}", endpoint, ByteHelper.toHexString(data));
		if (systemListener != null) {
			systemListener.onEndpointRx(endpoint, data);
		}
	}

	@Override
	public void receive_system_get_info(int major, int minor, int patch, int build, int ll_version, int protocol_version, int hw) {
		// Uses the same seven-int layout as receive_system_boot but calls onGetInfo instead of
		// onBoot, so the listener can tell the two callbacks apart.
		LOGGER.debug("receive_system_get_info major={}, minor={}, patch={}, build={}, ll_version={}, protocol_version={}, hw={}", major, minor, patch, build, ll_version, protocol_version, hw);
		if (systemListener != null) {
			systemListener.onGetInfo(major, minor, patch, build, ll_version, protocol_version, hw);
		}
	}

	/**
	 * Flash group: the nine receive_flash_* methods follow the same pattern of a debug log
	 * followed by a null-guarded call, here on flashListener.
	 */
	@Override
	public void receive_flash_ps_defrag() {
		LOGGER.debug("receive_flash_ps_defrag");
		if (flashListener != null) {
			flashListener.onPsDefrag();
		}
	}

	@Override
	public void receive_flash_ps_dump() {
		LOGGER.debug("receive_flash_ps_dump");
		if (flashListener != null) {
			flashListener.onPsDump();
		}
	}

	@Override
	public void receive_flash_ps_erase_all() {
		LOGGER.debug("receive_flash_ps_erase_all");
		if (flashListener != null) {
			flashListener.onPsEraseAll();
		}
	}

	@Override
	public void receive_flash_ps_save(int result) {
		// Only the result int is forwarded to onPsSave; this callback carries no data bytes.
		LOGGER.debug("receive_flash_ps_save result={}", result);
		if (flashListener != null) {
			flashListener.onPsSave(result);
		}
	}

	@Override
	public void receive_flash_ps_load(int result, byte[] value) {
		// result stays a decimal int in the log line, while value is shown in hex; onPsLoad
		// receives both in that order.
		LOGGER.debug("receive_flash_ps_load result={}, value={}", result, ByteHelper.toHexString(value));
		if (flashListener != null) {
			flashListener.onPsLoad(result, value);
		}
	}

	@Override
	public void receive_flash_ps_erase() {
		LOGGER.debug("receive_flash_ps_erase");
		if (flashListener != null) {
			flashListener.onPsErase();
		}
	}

	@Override
	public void receive_flash_erase_page(int result) {
		LOGGER.debug("receive_flash_erase_page result={}", result);
		if (flashListener != null) {
			flashListener.onErasePage(result);
		}
	}

	@Override
	public void receive_flash_write_words() {
		LOGGER.debug("receive_flash_write_words");
		if (flashListener != null) {
			flashListener.onWriteWords();
		}
	}

	@Override
	public void receive_flash_ps_key(int key, byte[] value) {
		// key is logged in decimal and value in hex; the listener gets the original value array
		// together with the key.
		LOGGER.debug("receive_flash_ps_key key={}, value={}", key, ByteHelper.toHexString(value));
		if (flashListener != null) {
			flashListener.onPsKey(key, value);
		}
	}

	/**
	 * Attributes group: six methods routed to attributesListener with the same log-then-guard
	 * pattern.
	 */
	@Override
	public void receive_attributes_write(int result) {
		LOGGER.debug("receive_attributes_write result={}", result);
		if (attributesListener != null) {
			attributesListener.onWrite(result);
		}
	}

	@Override
	public void receive_attributes_read(int handle, int offset, int result, byte[] value) {
		// onRead receives handle, offset, result, value in exactly this order; with three ints in
		// a row, a reordered listener signature would not be caught by the compiler.
		LOGGER.debug("receive_attributes_read handle={}, offset={}, result={}, value={}", handle, offset, result, ByteHelper.toHexString(value));
		if (attributesListener != null) {
			attributesListener.onRead(handle, offset, result, value);
		}
	}

	@Override
	public void receive_attributes_read_type(int handle, int result, byte[] value) {
		// Same as receive_attributes_read but without offset: handle, result and the raw value
		// bytes go to onReadType.
		LOGGER.debug("receive_attributes_read_type handle={}, result={}, value={}", handle, result, ByteHelper.toHexString(value));
		if (attributesListener != null) {
			attributesListener.onReadType(handle, result, value);
		}
	}

	@Override
	public void receive_attributes_user_response() {
		LOGGER.debug("receive_attributes_user_response");
		if (attributesListener != null) {
			attributesListener.onUserResponse();
		}
	}

	@Override
	public void receive_attributes_user_request(int connection, int handle, int offset) {
		// Three ints, connection, handle and offset, pass through to onUserRequest by position.
		LOGGER.debug("receive_attributes_user_request connection={}, handle={}, offset={}", connection, handle, offset);
		if (attributesListener != null) {
			attributesListener.onUserRequest(connection, handle, offset);
		}
	}

	@Override
	public void receive_attributes_value(int connection, int reason, int handle, int offset, byte[] value) {
		// Five arguments, four of them ints, reach onValue in the order connection, reason,
		// handle, offset, value.
		LOGGER.debug("receive_attributes_value connection={}, reason={}, handle={}, offset={}, value={}", connection, reason, handle, offset, ByteHelper.toHexString(value));
		if (attributesListener != null) {
			attributesListener.onValue(connection, reason, handle, offset, value);
		}
	}

	/**
	 * Connection group: fourteen methods routed to connectionListener.
	 */
	@Override
	public void receive_connection_disconnect(int connection, int result) {
		LOGGER.debug("receive_connection_disconnect connection={}, result={}", connection, result);
		if (connectionListener != null) {
			connectionListener.onDisconnect(connection, result);
		}
	}

	@Override
	public void receive_connection_get_rssi(int connection, int rssi) {
		// rssi is forwarded as received, with no unit conversion or clamping in this method.
		LOGGER.debug("receive_connection_get_rssi connection={}, rssi={}", connection, rssi);
		if (connectionListener != null) {
			connectionListener.onGetRssi(connection, rssi);
		}
	}

	@Override
	public void receive_connection_update(int connection, int result) {
		LOGGER.debug("receive_connection_update connection={}, result={}", connection, result);
		if (connectionListener != null) {
			connectionListener.onUpdate(connection, result);
		}
	}

	@Override
	public void receive_connection_version_update(int connection, int result) {
		LOGGER.debug("receive_connection_version_update connection={}, result={}", connection, result);
		if (connectionListener != null) {
			connectionListener.onVersionUpdate(connection, result);
		}
	}

	@Override
	public void receive_connection_channel_map_get(int connection, byte[] map) {
		// map is shown in hex for the log and passed unchanged to onChannelMapGet.
		LOGGER.debug("receive_connection_channel_map_get connection={}, map={}", connection, ByteHelper.toHexString(map));
		if (connectionListener != null) {
			connectionListener.onChannelMapGet(connection, map);
		}
	}

	@Override
	public void receive_connection_channel_map_set(int connection, int result) {
		LOGGER.debug("receive_connection_channel_map_set connection={}, result={}", connection, result);
		if (connectionListener != null) {
			connectionListener.onChannelMapSet(connection, result);
		}
	}

	@Override
	public void receive_connection_features_get(int connection, int result) {
		LOGGER.debug("receive_connection_features_get connection={}, result={}", connection, result);
		if (connectionListener != null) {
			connectionListener.onFeaturesGet(connection, result);
		}
	}

	@Override
	public void receive_connection_get_status(int connection) {
		LOGGER.debug("receive_connection_get_status connection={}", connection);
		if (connectionListener != null) {
			connectionListener.onGetStatus(connection);
		}
	}

	@Override
	public void receive_connection_raw_tx(int connection) {
		LOGGER.debug("receive_connection_raw_tx connection={}", connection);
		if (connectionListener != null) {
			connectionListener.onRawTx(connection);
		}
	}

	@Override
	public void receive_connection_version_ind(int connection, int vers_nr, int comp_id, int sub_vers_nr) {
		// vers_nr, comp_id and sub_vers_nr follow connection in the same order on onVersionInd.
		LOGGER.debug("receive_connection_version_ind connection={}, vers_nr={}, comp_id={}, sub_vers_nr={}", connection, vers_nr, comp_id, sub_vers_nr);
		if (connectionListener != null) {
			connectionListener.onVersionInd(connection, vers_nr, comp_id, sub_vers_nr);
		}
	}

	@Override
	public void receive_connection_feature_ind(int connection, byte[] features) {
		LOGGER.debug("receive_connection_feature_ind connection={}, features={}", connection, ByteHelper.toHexString(features));
		if (connectionListener != null) {
			connectionListener.onFeatureInd(connection, features);
		}
	}

	@Override
	public void receive_connection_raw_rx(int connection, byte[] data) {
		// Raw received bytes are logged in hex and handed on as the same array to onRawRx.
		LOGGER.debug("receive_connection_raw_rx connection={}, data={}", connection, ByteHelper.toHexString(data));
		if (connectionListener != null) {
			connectionListener.onRawRx(connection, data);
		}
	}

	@Override
	public void receive_connection_disconnected(int connection, int reason) {
		// This callback is separate from receive_connection_disconnect and maps to onDisconnected;
		// it passes a reason where the other passes a result.
		LOGGER.debug("receive_connection_disconnected connection={}, reason={}", connection, reason);
		if (connectionListener != null) {
			connectionListener.onDisconnected(connection, reason);
		}
	}

	@Override
	public void receive_connection_status(int connection, int flags, BDAddr address, int address_type, int conn_interval, int timeout, int latency, int bonding) {
		// The widest callback in the class, with eight arguments including a BDAddr; they reach
		// onStatus in the same order, so a change to either signature must be matched in the
		// other.
		LOGGER.debug("receive_connection_status connection={}, flags={}, address={}, address_type={}, conn_interval={}, timeout={}, latency={}, bonding={}", connection, flags, address, address_type, conn_interval, timeout, latency, bonding);
		if (connectionListener != null) {
			connectionListener.onStatus(connection, flags, address, address_type, conn_interval, timeout, latency, bonding);
		}
	}

	/**
	 * The attclient group: nineteen methods routed to attclientListener.
	 */
	@Override
	public void receive_attclient_procedure_completed(int connection, int result, int chrhandle) {
		LOGGER.debug("receive_attclient_procedure_completed connection={}, result={}, chrhandle={}", connection, result, chrhandle);
		if (attclientListener != null) {
			attclientListener.onProcedureCompleted(connection, result, chrhandle);
		}
	}

	@Override
	public void receive_attclient_group_found(int connection, int start, int end, byte[] uuid) {
		// uuid arrives as raw bytes; only the log sees the hex string, and onGroupFound gets the
		// array together with the start and end ints.
		LOGGER.debug("receive_attclient_group_found connection={}, start={}, end={}, uuid={}", connection, start, end, ByteHelper.toHexString(uuid));
		if (attclientListener != null) {
			attclientListener.onGroupFound(connection, start, end, uuid);
		}
	}

	@Override
	public void receive_attclient_find_information_found(int connection, int chrhandle, byte[] uuid) {
		// chrhandle and the raw uuid bytes follow the connection handle on onFindInformationFound.
		LOGGER.debug("receive_attclient_find_information_found connection={}, chrhandle={}, uuid={}", connection, chrhandle, ByteHelper.toHexString(uuid));
		if (attclientListener != null) {
			attclientListener.onFindInformationFound(connection, chrhandle, uuid);
		}
	}

	@Override
	public void receive_attclient_find_by_type_value(int connection, int result) {
		LOGGER.debug("receive_attclient_find_by_type_value connection={}, result={}", connection, result);
		if (attclientListener != null) {
			attclientListener.onFindByTypeValue(connection, result);
		}
	}

	@Override
	public void receive_attclient_read_by_group_type(int connection, int result) {
		LOGGER.debug("receive_attclient_read_by_group_type connection={}, result={}", connection, result);
		if (attclientListener != null) {
			attclientListener.onReadByGroupType(connection, result);
		}
	}

	@Override
	public void receive_attclient_read_by_type(int connection, int result) {
		LOGGER.debug("receive_attclient_read_by_type connection={}, result={}", connection, result);
		if (attclientListener != null) {
			attclientListener.onReadByType(connection, result);
		}
	}

	@Override
	public void receive_attclient_find_information(int connection, int result) {
		LOGGER.debug("receive_attclient_find_information connection={}, result={}", connection, result);
		if (attclientListener != null) {
			attclientListener.onFindInformation(connection, result);
		}
	}

	@Override
	public void receive_attclient_read_by_handle(int connection, int result) {
		LOGGER.debug("receive_attclient_read_by_handle connection={}, result={}", connection, result);
		if (attclientListener != null) {
			attclientListener.onReadByHandle(connection, result);
		}
	}

	@Override
	public void receive_attclient_attribute_write(int connection, int result) {
		LOGGER.debug("receive_attclient_attribute_write connection={}, result={}", connection, result);
		if (attclientListener != null) {
			attclientListener.onAttributeWrite(connection, result);
		}
	}

	@Override
	public void receive_attclient_write_command(int connection, int result) {
		LOGGER.debug("receive_attclient_write_command connection={}, result={}", connection, result);
		if (attclientListener != null) {
			attclientListener.onWriteCommand(connection, result);
		}
	}

	@Override
	public void receive_attclient_reserved() {
		// Takes no arguments, yet it is still logged and forwarded to onReserved like every other
		// event in this group.
		LOGGER.debug("receive_attclient_reserved");
		if (attclientListener != null) {
			attclientListener.onReserved();
		}
	}

	@Override
	public void receive_attclient_read_long(int connection, int result) {
		LOGGER.debug("receive_attclient_read_long connection={}, result={}", connection, result);
		if (attclientListener != null) {
			attclientListener.onReadLong(connection, result);
		}
	}

	@Override
	public void receive_attclient_prepare_write(int connection, int result) {
		LOGGER.debug("receive_attclient_prepare_write connection={}, result={}", connection, result);
		if (attclientListener != null) {
			attclientListener.onPrepareWrite(connection, result);
		}
	}

	@Override
	public void receive_attclient_execute_write(int connection, int result) {
		LOGGER.debug("receive_attclient_execute_write connection={}, result={}", connection, result);
		if (attclientListener != null) {
			attclientListener.onExecuteWrite(connection, result);
		}
	}

	@Override
	public void receive_attclient_read_multiple(int connection, int result) {
		LOGGER.debug("receive_attclient_read_multiple connection={}, result={}", connection, result);
		if (attclientListener != null) {
			attclientListener.onReadMultiple(connection, result);
		}
	}

	@Override
	public void receive_attclient_indicated(int connection, int attrhandle) {
		// attrhandle is the only value besides the connection handle and is passed to onIndicated
		// as is.
		LOGGER.debug("receive_attclient_indicated connection={}, attrhandle={}", connection, attrhandle);
		if (attclientListener != null) {
			attclientListener.onIndicated(connection, attrhandle);
		}
	}

	@Override
	public void receive_attclient_attribute_found(int connection, int chrdecl, int value, int properties, byte[] uuid) {
		// chrdecl, value and properties are ints and appear in decimal in the log; only uuid is
		// shown in hex.
		LOGGER.debug("receive_attclient_attribute_found connection={}, chrdecl={}, value={}, properties={}, uuid={}", connection, chrdecl, value, properties, ByteHelper.toHexString(uuid));
		if (attclientListener != null) {
			attclientListener.onAttributeFound(connection, chrdecl, value, properties, uuid);
		}
	}

	@Override
	public void receive_attclient_attribute_value(int connection, int atthandle, int type, byte[] value) {
		// atthandle and type are logged as ints and value in hex; onAttributeValue gets all four
		// arguments in the same order.
		LOGGER.debug("receive_attclient_attribute_value connection={}, atthandle={}, type={}, value={}", connection, atthandle, type, ByteHelper.toHexString(value));
		if (attclientListener != null) {
			attclientListener.onAttributeValue(connection, atthandle, type, value);
		}
	}

	@Override
	public void receive_attclient_read_multiple_response(int connection, byte[] handles) {
		// handles is a byte array, so the log shows it as one hex string rather than as separate
		// handle numbers.
		LOGGER.debug("receive_attclient_read_multiple_response connection={}, handles={}", connection, ByteHelper.toHexString(handles));
		if (attclientListener != null) {
			attclientListener.onReadMultipleResponse(connection, handles);
		}
	}

	/**
	 * The sm group: twelve methods routed to smListener.
	 */
	@Override
	public void receive_sm_encrypt_start(int handle, int result) {
		LOGGER.debug("receive_sm_encrypt_start handle={}, result={}", handle, result);
		if (smListener != null) {
			smListener.onEncryptStart(handle, result);
		}
	}

	@Override
	public void receive_sm_set_bondable_mode() {
		LOGGER.debug("receive_sm_set_bondable_mode");
		if (smListener != null) {
			smListener.onSetBondableMode();
		}
	}

	@Override
	public void receive_sm_delete_bonding(int result) {
		// The single result int is forwarded to onDeleteBonding; this method adds no bookkeeping
		// of its own.
		LOGGER.debug("receive_sm_delete_bonding result={}", result);
		if (smListener != null) {
			smListener.onDeleteBonding(result);
		}
	}

	@Override
	public void receive_sm_set_parameters() {
		LOGGER.debug("receive_sm_set_parameters");
		if (smListener != null) {
			smListener.onSetParameters();
		}
	}

	@Override
	public void receive_sm_passkey_entry(int result) {
		LOGGER.debug("receive_sm_passkey_entry result={}", result);
		if (smListener != null) {
			smListener.onPasskeyEntry(result);
		}
	}

	@Override
	public void receive_sm_get_bonds(int bonds) {
		LOGGER.debug("receive_sm_get_bonds bonds={}", bonds);
		if (smListener != null) {
			smListener.onGetBonds(bonds);
		}
	}

	@Override
	public void receive_sm_set_oob_data() {
		LOGGER.debug("receive_sm_set_oob_data");
		if (smListener != null) {
			smListener.onSetOobData();
		}
	}

	@Override
	public void receive_sm_smp_data(int handle, int packet, byte[] data) {
		// handle and packet are ints and data is raw bytes; onSmpData receives the same three
		// arguments.
		LOGGER.debug("receive_sm_smp_data handle={}, packet={}, data={}", handle, packet, ByteHelper.toHexString(data));
		if (smListener != null) {
			smListener.onSmpData(handle, packet, data);
		}
	}

	@Override
	public void receive_sm_bonding_fail(int handle, int result) {
		LOGGER.debug("receive_sm_bonding_fail handle={}, result={}", handle, result);
		if (smListener != null) {
			smListener.onBondingFail(handle, result);
		}
	}

	@Override
	public void receive_sm_passkey_display(int handle, int passkey) {
		// handle and passkey are recorded in the debug line and then forwarded unchanged to
		// onPasskeyDisplay.
		LOGGER.debug("receive_sm_passkey_display handle={}, passkey={}", handle, passkey);
		if (smListener != null) {
			smListener.onPasskeyDisplay(handle, passkey);
		}
	}

	@Override
	public void receive_sm_passkey_request(int handle) {
		LOGGER.debug("receive_sm_passkey_request handle={}", handle);
		if (smListener != null) {
			smListener.onPasskeyRequest(handle);
		}
	}

	@Override
	public void receive_sm_bond_status(int bond, int keysize, int mitm, int keys) {
		// bond, keysize, mitm and keys are all ints, so onBondStatus depends on matching positions
		// to keep them apart.
		LOGGER.debug("receive_sm_bond_status bond={}, keysize={}, mitm={}, keys={}", bond, keysize, mitm, keys);
		if (smListener != null) {
			smListener.onBondStatus(bond, keysize, mitm, keys);
		}
	}

	/**
	 * The gap group: thirteen methods routed to gapListener.
	 */
	@Override
	public void receive_gap_set_privacy_flags() {
		LOGGER.debug("receive_gap_set_privacy_flags");
		if (gapListener != null) {
			gapListener.onSetPrivacyFlags();
		}
	}

	@Override
	public void receive_gap_set_mode(int result) {
		LOGGER.debug("receive_gap_set_mode result={}", result);
		if (gapListener != null) {
			gapListener.onSetMode(result);
		}
	}

	@Override
	public void receive_gap_discover(int result) {
		LOGGER.debug("receive_gap_discover result={}", result);
		if (gapListener != null) {
			gapListener.onDiscover(result);
		}
	}

	@Override
	public void receive_gap_connect_direct(int result, int connection_handle) {
		// result comes first and connection_handle second here, the reverse of the
		// connection-first layout used by the connection and attclient groups.
		LOGGER.debug("receive_gap_connect_direct result={}, connection_handle={}", result, connection_handle);
		if (gapListener != null) {
			gapListener.onConnectDirect(result, connection_handle);
		}
	}

	@Override
	public void receive_gap_end_procedure(int result) {
		LOGGER.debug("receive_gap_end_procedure result={}", result);
		if (gapListener != null) {
			gapListener.onEndProcedure(result);
		}
	}

	@Override
	public void receive_gap_connect_selective(int result, int connection_handle) {
		LOGGER.debug("receive_gap_connect_selective result={}, connection_handle={}", result, connection_handle);
		if (gapListener != null) {
			gapListener.onConnectSelective(result, connection_handle);
		}
	}

	@Override
	public void receive_gap_set_filtering(int result) {
		LOGGER.debug("receive_gap_set_filtering result={}", result);
		if (gapListener != null) {
			gapListener.onSetFiltering(result);
		}
	}

	@Override
	public void receive_gap_set_scan_parameters(int result) {
		LOGGER.debug("receive_gap_set_scan_parameters result={}", result);
		if (gapListener != null) {
			gapListener.onSetScanParameters(result);
		}
	}

	@Override
	public void receive_gap_set_adv_parameters(int result) {
		LOGGER.debug("receive_gap_set_adv_parameters result={}", result);
		if (gapListener != null) {
			gapListener.onSetAdvParameters(result);
		}
	}

	@Override
	public void receive_gap_set_adv_data(int result) {
		LOGGER.debug("receive_gap_set_adv_data result={}", result);
		if (gapListener != null) {
			gapListener.onSetAdvData(result);
		}
	}

	@Override
	public void receive_gap_set_directed_connectable_mode(int result) {
		LOGGER.debug("receive_gap_set_directed_connectable_mode result={}", result);
		if (gapListener != null) {
			gapListener.onSetDirectedConnectableMode(result);
		}
	}

	@Override
	public void receive_gap_mode_changed(int discover, int connect) {
		// discover and connect are passed as two separate ints to onModeChanged, in that order.
		LOGGER.debug("receive_gap_mode_changed discover={}, connect={}", discover, connect);
		if (gapListener != null) {
			gapListener.onModeChanged(discover, connect);
		}
	}

	@Override
	public void receive_gap_scan_response(int rssi, int packet_type, BDAddr sender, int address_type, int bond, byte[] data) {
		// Six arguments, including a BDAddr sender and the raw data bytes, reach onScanResponse in
		// order; the log shows the sender through its toString and the data in hex.
		LOGGER.debug("receive_gap_scan_response rssi={}, packet_type={}, sender={}, address_type={}, bond={}, data={}", rssi, packet_type, sender, address_type, bond, ByteHelper.toHexString(data));
		if (gapListener != null) {
			gapListener.onScanResponse(rssi, packet_type, sender, address_type, bond, data);
		}
	}

	/**
	 * The hardware group: sixteen methods routed to hardwareListener.
	 */
	@Override
	public void receive_hardware_io_port_config_irq(int result) {
		LOGGER.debug("receive_hardware_io_port_config_irq result={}", result);
		if (hardwareListener != null) {
			hardwareListener.onIoPortConfigIrq(result);
		}
	}

	@Override
	public void receive_hardware_set_soft_timer(int result) {
		LOGGER.debug("receive_hardware_set_soft_timer result={}", result);
		if (hardwareListener != null) {
			hardwareListener.onSetSoftTimer(result);
		}
	}

	@Override
	public void receive_hardware_adc_read(int result) {
		// Only a result int is forwarded to onAdcRead; the measured value arrives separately
		// through receive_hardware_adc_result.
		LOGGER.debug("receive_hardware_adc_read result={}", result);
		if (hardwareListener != null) {
			hardwareListener.onAdcRead(result);
		}
	}

	@Override
	public void receive_hardware_io_port_config_direction(int result) {
		LOGGER.debug("receive_hardware_io_port_config_direction result={}", result);
		if (hardwareListener != null) {
			hardwareListener.onIoPortConfigDirection(result);
		}
	}

	@Override
	public void receive_hardware_io_port_config_function(int result) {
		LOGGER.debug("receive_hardware_io_port_config_function result={}", result);
		if (hardwareListener != null) {
			hardwareListener.onIoPortConfigFunction(result);
		}
	}

	@Override
	public void receive_hardware_io_port_config_pull(int result) {
		LOGGER.debug("receive_hardware_io_port_config_pull result={}", result);
		if (hardwareListener != null) {
			hardwareListener.onIoPortConfigPull(result);
		}
	}

	@Override
	public void receive_hardware_io_port_write(int result) {
		LOGGER.debug("receive_hardware_io_port_write result={}", result);
		if (hardwareListener != null) {
			hardwareListener.onIoPortWrite(result);
		}
	}

	@Override
	public void receive_hardware_io_port_read(int result, int port, int data) {
		// port and data are ints here, not a byte array, so they appear in decimal in the log and
		// are passed as values.
		LOGGER.debug("receive_hardware_io_port_read result={}, port={}, data={}", result, port, data);
		if (hardwareListener != null) {
			hardwareListener.onIoPortRead(result, port, data);
		}
	}

	@Override
	public void receive_hardware_spi_config(int result) {
		LOGGER.debug("receive_hardware_spi_config result={}", result);
		if (hardwareListener != null) {
			hardwareListener.onSpiConfig(result);
		}
	}

	@Override
	public void receive_hardware_spi_transfer(int result, int channel, byte[] data) {
		// channel sits between result and the hex-logged data bytes, and onSpiTransfer keeps that
		// order.
		LOGGER.debug("receive_hardware_spi_transfer result={}, channel={}, data={}", result, channel, ByteHelper.toHexString(data));
		if (hardwareListener != null) {
			hardwareListener.onSpiTransfer(result, channel, data);
		}
	}

	@Override
	public void receive_hardware_i2c_read(int result, byte[] data) {
		LOGGER.debug("receive_hardware_i2c_read result={}, data={}", result, ByteHelper.toHexString(data));
		if (hardwareListener != null) {
			hardwareListener.onI2cRead(result, data);
		}
	}

	@Override
	public void receive_hardware_i2c_write(int written) {
		// written is the only argument and is forwarded unchanged to onI2cWrite.
		LOGGER.debug("receive_hardware_i2c_write written={}", written);
		if (hardwareListener != null) {
			hardwareListener.onI2cWrite(written);
		}
	}

	@Override
	public void receive_hardware_set_txpower() {
		LOGGER.debug("receive_hardware_set_txpower");
		if (hardwareListener != null) {
			hardwareListener.onSetTxpower();
		}
	}

	@Override
	public void receive_hardware_io_port_status(int timestamp, int port, int irq, int state) {
		// timestamp, port, irq and state pass to onIoPortStatus in that order; since all four are
		// ints, only their positions keep them apart.
		LOGGER.debug("receive_hardware_io_port_status timestamp={}, port={}, irq={}, state={}", timestamp, port, irq, state);
		if (hardwareListener != null) {
			hardwareListener.onIoPortStatus(timestamp, port, irq, state);
		}
	}

	@Override
	public void receive_hardware_soft_timer(int handle) {
		LOGGER.debug("receive_hardware_soft_timer handle={}", handle);
		if (hardwareListener != null) {
			hardwareListener.onSoftTimer(handle);
		}
	}

	@Override
	public void receive_hardware_adc_result(int input, int value) {
		// input and value are forwarded to onAdcResult as received.
		LOGGER.debug("receive_hardware_adc_result input={}, value={}", input, value);
		if (hardwareListener != null) {
			hardwareListener.onAdcResult(input, value);
		}
	}

	/**
	 * Test group: none of the five receive_test_* methods has a listener field, so these events
	 * end at the debug log and are never passed on.
	 */
	@Override
	public void receive_test_phy_tx() {
		LOGGER.debug("receive_test_phy_tx");
		// No listener
	}

	@Override
	public void receive_test_phy_rx() {
		LOGGER.debug("receive_test_phy_rx");
		// No listener
	}

	@Override
	public void receive_test_phy_end(int counter) {
		// counter is only logged; nothing in this class makes it available to the application.
		LOGGER.debug("receive_test_phy_end counter={}", counter);
		// No listener
	}

	@Override
	public void receive_test_phy_reset() {
		LOGGER.debug("receive_test_phy_reset");
		// No listener
	}

	@Override
	public void receive_test_get_channel_map(byte[] channel_map) {
		LOGGER.debug("receive_test_get_channel_map channel_map={}", channel_map);
		// No listener
	}

}
