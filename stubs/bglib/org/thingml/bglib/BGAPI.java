/*
 * Replacement for org.thingml.bglib, which no package registry here serves: written for this
 * project from its callers and from the BGAPI wire format, not taken from any published library.
 */
package org.thingml.bglib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * BGAPI commands and messages over a BGAPITransport. Each send_ method encodes one command; each
 * response or event received is decoded into the matching receive_ call of every listener.
 * Messages without an entry here are passed over.
 */
public class BGAPI implements BGAPITransportListener {

	private final BGAPITransport transport;
	private final List<BGAPIListener> listeners = new CopyOnWriteArrayList<>();

	public BGAPI(BGAPITransport transport) {
		this.transport = transport;
		transport.addListener(this);
	}

	public void addListener(BGAPIListener listener) {
		listeners.add(listener);
	}

	public BGAPITransport getLowLevelDriver() {
		return transport;
	}

	/**
	 * Stops reading; the streams stay as they are.
	 */
	public void disconnect() {
		transport.stop();
	}

	public void send_system_reset(int boot_in_dfu) {
		send(command(0, 0).w_uint8(boot_in_dfu));
	}

	public void send_system_get_connections() {
		send(command(0, 6));
	}

	public void send_attributes_write(int handle, int offset, byte[] value) {
		send(command(2, 0).w_uint16(handle).w_uint8(offset).w_uint8array(value));
	}

	public void send_attributes_read(int handle, int offset) {
		send(command(2, 1).w_uint16(handle).w_uint16(offset));
	}

	public void send_attributes_read_type(int handle) {
		send(command(2, 2).w_uint16(handle));
	}

	public void send_attributes_user_response(int connection, int att_error, byte[] value) {
		send(command(2, 3).w_uint8(connection).w_uint8(att_error).w_uint8array(value));
	}

	public void send_connection_disconnect(int connection) {
		send(command(3, 0).w_uint8(connection));
	}

	public void send_connection_get_status(int connection) {
		send(command(3, 7).w_uint8(connection));
	}

	public void send_attclient_find_information(int connection, int start, int end) {
		send(command(4, 3).w_uint8(connection).w_uint16(start).w_uint16(end));
	}

	public void send_attclient_read_by_handle(int connection, int chrhandle) {
		send(command(4, 4).w_uint8(connection).w_uint16(chrhandle));
	}

	public void send_attclient_attribute_write(int connection, int atthandle, byte[] data) {
		send(command(4, 5).w_uint8(connection).w_uint16(atthandle).w_uint8array(data));
	}

	public void send_attclient_write_command(int connection, int atthandle, byte[] data) {
		send(command(4, 6).w_uint8(connection).w_uint16(atthandle).w_uint8array(data));
	}

	public void send_gap_set_mode(int discover, int connect) {
		send(command(6, 1).w_uint8(discover).w_uint8(connect));
	}

	public void send_gap_discover(int mode) {
		send(command(6, 2).w_uint8(mode));
	}

	public void send_gap_connect_direct(BDAddr address, int addr_type, int conn_interval_min, int conn_interval_max,
			int timeout, int latency) {
		send(command(6, 3).w_bd_addr(address).w_uint8(addr_type).w_uint16(conn_interval_min)
				.w_uint16(conn_interval_max).w_uint16(timeout).w_uint16(latency));
	}

	public void send_gap_end_procedure() {
		send(command(6, 4));
	}

	public void send_gap_set_scan_parameters(int scan_interval, int scan_window, int active) {
		send(command(6, 7).w_uint16(scan_interval).w_uint16(scan_window).w_uint8(active));
	}

	public void send_gap_set_adv_parameters(int adv_interval_min, int adv_interval_max, int adv_channels) {
		send(command(6, 8).w_uint16(adv_interval_min).w_uint16(adv_interval_max).w_uint8(adv_channels));
	}

	public void send_gap_set_adv_data(int set_scanrsp, byte[] adv_data) {
		send(command(6, 9).w_uint8(set_scanrsp).w_uint8array(adv_data));
	}

	@Override
	public void packetSent(BGAPIPacket packet) {
	}

	@Override
	public void packetReceived(BGAPIPacket packet) {
		for (BGAPIListener listener : listeners) {
			// each listener reads the payload from its start
			dispatch(new BGAPIPacket(packet.getMsgType(), packet.getClassID(), packet.getCommandID(), packet.getPayload()), listener);
		}
	}

	private static BGAPIPacket command(int classID, int commandID) {
		return new BGAPIPacket(0, classID, commandID);
	}

	private void send(BGAPIPacket packet) {
		transport.sendPacket(packet);
	}

	/**
	 * Keys are message type, class and id (0 = response, 1 = event). The arguments are read from
	 * the payload left to right, in the order the fields travel.
	 */
	private static void dispatch(BGAPIPacket p, BGAPIListener l) {
		switch ((p.getMsgType() << 16) | (p.getClassID() << 8) | p.getCommandID()) {
		case 0x0_00_06 -> l.receive_system_get_connections(p.r_uint8());
		case 0x0_02_00 -> l.receive_attributes_write(p.r_uint16());
		case 0x0_02_01 -> l.receive_attributes_read(p.r_uint16(), p.r_uint16(), p.r_uint16(), p.r_uint8array());
		case 0x0_02_02 -> l.receive_attributes_read_type(p.r_uint16(), p.r_uint16(), p.r_uint8array());
		case 0x0_02_03 -> l.receive_attributes_user_response();
		case 0x0_03_00 -> l.receive_connection_disconnect(p.r_uint8(), p.r_uint16());
		case 0x0_03_07 -> l.receive_connection_get_status(p.r_uint8());
		case 0x0_04_03 -> l.receive_attclient_find_information(p.r_uint8(), p.r_uint16());
		case 0x0_04_04 -> l.receive_attclient_read_by_handle(p.r_uint8(), p.r_uint16());
		case 0x0_04_05 -> l.receive_attclient_attribute_write(p.r_uint8(), p.r_uint16());
		case 0x0_04_06 -> l.receive_attclient_write_command(p.r_uint8(), p.r_uint16());
		case 0x0_06_01 -> l.receive_gap_set_mode(p.r_uint16());
		case 0x0_06_02 -> l.receive_gap_discover(p.r_uint16());
		case 0x0_06_03 -> l.receive_gap_connect_direct(p.r_uint16(), p.r_uint8());
		case 0x0_06_04 -> l.receive_gap_end_procedure(p.r_uint16());
		case 0x0_06_07 -> l.receive_gap_set_scan_parameters(p.r_uint16());
		case 0x0_06_08 -> l.receive_gap_set_adv_parameters(p.r_uint16());
		case 0x0_06_09 -> l.receive_gap_set_adv_data(p.r_uint16());
		case 0x1_00_00 -> l.receive_system_boot(p.r_uint16(), p.r_uint16(), p.r_uint16(), p.r_uint16(), p.r_uint16(),
				p.r_uint8(), p.r_uint8());
		case 0x1_02_00 -> l.receive_attributes_value(p.r_uint8(), p.r_uint8(), p.r_uint16(), p.r_uint16(), p.r_uint8array());
		// the last field, maxsize, has no place in the listener's call
		case 0x1_02_01 -> l.receive_attributes_user_request(p.r_uint8(), p.r_uint16(), p.r_uint16());
		case 0x1_03_00 -> l.receive_connection_status(p.r_uint8(), p.r_uint8(), p.r_bd_addr(), p.r_uint8(), p.r_uint16(),
				p.r_uint16(), p.r_uint16(), p.r_uint8());
		case 0x1_03_04 -> l.receive_connection_disconnected(p.r_uint8(), p.r_uint16());
		case 0x1_04_01 -> l.receive_attclient_procedure_completed(p.r_uint8(), p.r_uint16(), p.r_uint16());
		case 0x1_04_04 -> l.receive_attclient_find_information_found(p.r_uint8(), p.r_uint16(), p.r_uint8array());
		case 0x1_04_05 -> l.receive_attclient_attribute_value(p.r_uint8(), p.r_uint16(), p.r_uint8(), p.r_uint8array());
		case 0x1_06_00 -> l.receive_gap_scan_response(p.r_int8(), p.r_uint8(), p.r_bd_addr(), p.r_uint8(), p.r_uint8(),
				p.r_uint8array());
		// Any message without a case here reaches no listener, and the BGAPI protocol defines many
		// such messages. The bglib library decodes its full command set into receive_ calls.
		default -> {
		}
		}
	}
}
