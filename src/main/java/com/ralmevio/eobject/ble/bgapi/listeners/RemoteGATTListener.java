package com.ralmevio.eobject.ble.bgapi.listeners;

/**
 * Only a handle and a value are passed. No connection handle says which peer sent the change.
 */
public interface RemoteGATTListener {
	/**
	 * This event is triggered when a value of an unrequested remote attribute is changed.
	 * @param handle	The remote handle of attribute changed
	 * @param value	The current value of this attribute
	 */
	public void onRemoteCharacteristicChanged(int handle, byte[] value);
}
