/*
 * SMManager is the SMListener given the BGAPI instance. It takes the callbacks for encryption
 * start, bonding, bond deletion and listing, passkey entry, display and requests, out-of-band data
 * and SMP data. Because nothing is stored or forwarded, a failed bonding or a passkey request
 * produces no reply from here.
 */
package com.ralmevio.eobject.ble.bgapi.managers.sm;

import com.ralmevio.eobject.ble.bgapi.listeners.SMListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.thingml.bglib.BGAPI;

/**
 * Handles security manager events from BGAPI. Every handler is empty, so these events are
 * received and dropped without logging or storing results.
 */
public class SMManager implements SMListener {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(SMManager.class);
	
	private BGAPI bgapi;
	
	public SMManager(BGAPI bgapi) {
		this.bgapi = bgapi;
	}

	@Override
	public void onEncryptStart(int connection, int result) {
		
	}

	@Override
	public void onSetBondableMode() {
		
	}

	@Override
	public void onDeleteBonding(int result) {
		
	}

	@Override
	public void onSetParameters() {
		
	}

	@Override
	public void onPasskeyEntry(int result) {
		
	}

	@Override
	public void onGetBonds(int bonds_count) {
		
	}

	@Override
	public void onSetOobData() {
		
	}

	@Override
	public void onSmpData(int connection, int packet, byte[] data) {
		
	}

	/**
	 * A bonding failure arrives with its connection and result code and is not passed on.
	 */
	@Override
	public void onBondingFail(int connection, int result) {
		
	}

	@Override
	public void onPasskeyDisplay(int connection, int key) {
		
	}

	/**
	 * A passkey request is not answered here, and the connection is not recorded.
	 */
	@Override
	public void onPasskeyRequest(int connection) {
		
	}

	/**
	 * The bond number, key size, MITM flag and key bits are all dropped.
	 */
	@Override
	public void onBondStatus(int bond, int keysize, int mitm, int keys) {
		
	}

}
