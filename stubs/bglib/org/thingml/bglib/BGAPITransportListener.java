/*
 * Replacement for org.thingml.bglib, which no package registry here serves: written for this
 * project from its callers and from the BGAPI wire format, not taken from any published library.
 */
package org.thingml.bglib;

/**
 * Told of every packet a BGAPITransport writes or reads.
 */
public interface BGAPITransportListener {
	void packetSent(BGAPIPacket packet);

	void packetReceived(BGAPIPacket packet);
}
