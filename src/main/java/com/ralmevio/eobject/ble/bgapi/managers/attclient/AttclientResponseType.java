/*
 * Commands whose acknowledgement can be stored; AttclientManager waits on four of them.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attclient;

public enum AttclientResponseType {

	FIND_BY_TYPE_VALUE,
	READ_BY_GROUP_TYPE,
	READ_BY_TYPE,
	FIND_INFORMATION,
	READ_BY_HANDLE,
	ATTRIBUTE_WRITE,
	WRITE_COMMAND,
	READ_LONG,
	PREPARE_WRITE,
	EXECUTE_WRITE,
	READ_MULTIPLE
	
}
