/*
 * Receives the BGAPI callbacks for flash and persistent-store operations through the FlashListener
 * interface. Every handler body is empty, so these events are accepted and dropped with no state
 * change. The BGAPI instance is kept from construction, but no method here sends a command with
 * it.
 */
package com.ralmevio.eobject.ble.bgapi.managers.flash;

import com.ralmevio.eobject.ble.bgapi.listeners.FlashListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.thingml.bglib.BGAPI;

public class FlashManager implements FlashListener {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(FlashManager.class);
	
	private BGAPI bgapi;
	
	public FlashManager(BGAPI bgapi) {
		this.bgapi = bgapi;
	}

	@Override
	public void onPsDefrag() {
		
	}

	@Override
	public void onPsDump() {
		
	}

	@Override
	public void onPsEraseAll() {
		
	}

	@Override
	public void onPsSave(int result) {
		
	}

	@Override
	public void onPsLoad(int result, byte[] value) {
		
	}

	@Override
	public void onPsErase() {
		
	}

	@Override
	public void onErasePage(int result) {
		
	}

	@Override
	public void onWriteWords() {
		
	}

	@Override
	public void onPsKey(int key, byte[] value) {
		
	}	

}
