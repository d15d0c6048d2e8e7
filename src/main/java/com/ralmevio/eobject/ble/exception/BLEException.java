package com.ralmevio.eobject.ble.exception;

/**
 * This exception occurs when a problem has occurred with the API.
 */
public class BLEException extends Exception {

	/**
	 * Only constructor for this exception.
	 * 
	 * @param msg
	 *            - The message associated to the exception.
	 */
	public BLEException(String msg) {
		// Only a message is kept; no cause is chained to this exception.
		super(msg);
	}

}
