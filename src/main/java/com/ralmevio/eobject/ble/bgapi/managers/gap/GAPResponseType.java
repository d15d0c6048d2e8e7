/*
 * Tags each GAP command reply, so that waitForResponse can tell the reply it expects from a reply
 * to another command.
 */
package com.ralmevio.eobject.ble.bgapi.managers.gap;

public enum GAPResponseType {
	SET_PRIVACY_FLAGS,
	SET_MODE,
	DISCOVER,
	CONNECT_DIRECT,
	END_PROCEDURE,
	CONNECT_SELECTIVE,
	SET_FILTERING,
	SET_SCAN_PARAMETERS,
	SET_ADV_PARAMETERS,
	SET_ADV_DATA,
	SET_DIRECTED_CONNECTABLE_MODE;	
}
