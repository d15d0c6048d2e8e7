/*
 * Kinds of asynchronous attribute-client events that AttclientManager queues and matches on.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attclient;

public enum AttclientEventType {

	ATTRIBUTE_VALUE,
	ATTRIBUTE_FOUND,
	FIND_INFORMATION_FOUND,
	GROUP_FOUND,
	INDICATED,
	PROCEDURE_COMPLETED,
	READ_MULTIPLE_RESPONSE;
	
}
