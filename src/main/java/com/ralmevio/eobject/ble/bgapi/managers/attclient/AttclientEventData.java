/*
 * Common base type for event payloads, which readers downcast by event type.
 */
package com.ralmevio.eobject.ble.bgapi.managers.attclient;

public abstract class AttclientEventData {

}
