/*
 * Replacement for org.thingml.bglib, which no package registry here serves: written for this
 * project from its callers and from the BGAPI wire format, not taken from any published library.
 */
package org.thingml.bglib;

import java.io.ByteArrayOutputStream;

/**
 * One BGAPI message: a 4-byte header (message type, payload length, class id, command or event
 * id) and a little-endian payload. The w_ methods append fields to the payload; the r_ methods
 * read a received payload from the start, field after field.
 */
public class BGAPIPacket {

	private final int msgType;
	private final int classID;
	private final int commandID;
	private final ByteArrayOutputStream payload = new ByteArrayOutputStream();
	private byte[] received;
	private int position;

	/**
	 * @param msgType 0 for a command or its response, 1 for an event
	 */
	public BGAPIPacket(int msgType, int classID, int commandID) {
		this.msgType = msgType;
		this.classID = classID;
		this.commandID = commandID;
	}

	/**
	 * A packet read from the wire, with its payload ready for the r_ methods.
	 */
	public BGAPIPacket(int msgType, int classID, int commandID, byte[] payload) {
		this(msgType, classID, commandID);
		this.payload.writeBytes(payload);
	}

	public int getMsgType() {
		return msgType;
	}

	public int getClassID() {
		return classID;
	}

	public int getCommandID() {
		return commandID;
	}

	public int getPayloadLength() {
		return payload.size();
	}

	public byte[] getPayload() {
		return payload.toByteArray();
	}

	/**
	 * The header followed by the payload, as the packet travels.
	 */
	public byte[] getBytes() {
		byte[] body = payload.toByteArray();
		byte[] bytes = new byte[4 + body.length];
		bytes[0] = (byte) ((msgType << 7) | ((body.length >> 8) & 0x07));
		bytes[1] = (byte) body.length;
		bytes[2] = (byte) classID;
		bytes[3] = (byte) commandID;
		System.arraycopy(body, 0, bytes, 4, body.length);
		return bytes;
	}

	public BGAPIPacket w_uint8(int value) {
		payload.write(value);
		return this;
	}

	public BGAPIPacket w_uint16(int value) {
		payload.write(value);
		payload.write(value >> 8);
		return this;
	}

	public BGAPIPacket w_bd_addr(BDAddr address) {
		payload.writeBytes(address.getByteAddr());
		return this;
	}

	public BGAPIPacket w_uint8array(byte[] value) {
		payload.write(value.length);
		payload.writeBytes(value);
		return this;
	}

	public int r_uint8() {
		return next() & 0xFF;
	}

	public int r_int8() {
		return next();
	}

	public int r_uint16() {
		return r_uint8() | (r_uint8() << 8);
	}

	public BDAddr r_bd_addr() {
		return new BDAddr(r_bytes(6));
	}

	public byte[] r_uint8array() {
		return r_bytes(r_uint8());
	}

	private byte[] r_bytes(int length) {
		byte[] value = new byte[length];
		for (int i = 0; i < length; i++) {
			value[i] = next();
		}
		return value;
	}

	private byte next() {
		if (received == null) {
			received = payload.toByteArray();
		}
		if (position >= received.length) {
			throw new IllegalStateException("payload of " + this + " is too short");
		}
		return received[position++];
	}

	@Override
	public String toString() {
		StringBuilder hex = new StringBuilder();
		for (byte b : payload.toByteArray()) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		return "BGAPIPacket [type=" + msgType + ", class=" + classID + ", id=" + commandID + ", payload=" + hex + "]";
	}
}
