/*
 * Replacement for org.thingml.bglib, which no package registry here serves: written for this
 * project from its callers and from the BGAPI wire format, not taken from any published library.
 */
package org.thingml.bglib;

/**
 * A Bluetooth device address. The 6 bytes are kept as they travel, least significant first;
 * toString shows them most significant first, as in 00:07:80:aa:bb:cc.
 */
public class BDAddr {

	private final byte[] byteAddr;

	public BDAddr(byte[] byteAddr) {
		this.byteAddr = byteAddr;
	}

	/**
	 * Parses the usual text form, most significant byte first.
	 */
	public static BDAddr fromString(String address) {
		String[] parts = address.split(":");
		if (parts.length != 6) {
			throw new IllegalArgumentException("not a bluetooth address: " + address);
		}
		byte[] bytes = new byte[6];
		for (int i = 0; i < 6; i++) {
			bytes[5 - i] = (byte) Integer.parseInt(parts[i], 16);
		}
		return new BDAddr(bytes);
	}

	public byte[] getByteAddr() {
		return byteAddr;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for (int i = byteAddr.length - 1; i >= 0; i--) {
			result.append(String.format("%02x", byteAddr[i] & 0xFF)).append(i > 0 ? ":" : "");
		}
		return result.toString();
	}
}
