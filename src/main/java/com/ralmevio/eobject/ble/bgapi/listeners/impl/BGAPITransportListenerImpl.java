/*
 * Logs each BGAPI packet that crosses the transport at debug level, one line per sent packet and
 * one per received packet with its payload length; it keeps no state and changes nothing.
 */
package com.ralmevio.eobject.ble.bgapi.listeners.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.thingml.bglib.BGAPIPacket;
import org.thingml.bglib.BGAPITransportListener;

public final class BGAPITransportListenerImpl implements BGAPITransportListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(BGAPITransportListenerImpl.class);
	
	@Override
	public void packetSent(BGAPIPacket packet) {
		LOGGER.debug("sent packet {}",packet);
	}

	@Override
	public void packetReceived(BGAPIPacket packet) {
		LOGGER.debug("received packet {}, length={}",packet,packet.getPayloadLength());
	}

}
