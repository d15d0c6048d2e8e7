/*
 * Payload of an INDICATED event, holding only the attribute handle from the callback; no
 * AttclientManager operation waits for it.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attclient;

public class IndicatedData extends AttclientEventData {

	private int attrhandle;
	
	public IndicatedData(int attrhandle) {
		this.attrhandle = attrhandle;
	}

	public int getAttrhandle() {
		return attrhandle;
	}

	@Override
	public String toString() {
		return "IndicatedData [attrhandle=" + attrhandle + "]";
	}
	
}
